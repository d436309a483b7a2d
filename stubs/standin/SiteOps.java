// Part of the stand-in web service (see ServiceStandIn): the site's structure that many screens
// pick from - blocks, floors, zones, equipment groups and equipment.
package standin;

import org.json.JSONArray;

class SiteOps {
    static void register(final ServiceStandIn s) {
        // "FillBlocksNew" and "FillBlocksNew1": the blocks of a site.
        s.op("FillBlock", p -> s.where("blocks", "SiteId", p.get("Site_Id")).toString());
        // "FillFloorsNew" and "FillFloorsNew1": the floors of a block.
        s.op("FillFloor", p -> s.where("floors", "BlockId", p.get("BlockId")).toString());
        s.op("FillFloor1", p -> s.where("floors", "BlockId", p.get("BlockId")).toString());
        // "Fill_Floors" sends nothing: every floor of the site.
        s.op("Fill_Floors", p -> s.table("floors").toString());
        // "FillZonesNew": the zones of a floor.
        s.op("FillZone", p -> s.where("zones", "FloorId", p.get("FloorID")).toString());
        // The equipment groups, and a group's equipment in a block.
        s.op("FillGroups", p -> s.table("groups").toString());
        s.op("FillEquipmentWithCode", p -> {
            JSONArray inGroup = s.where("equipment", "EquipGroupId", p.get("Group_Id")), reply = new JSONArray();
            for (int i = 0; i < inGroup.length(); i++) {
                if (inGroup.getJSONObject(i).optString("BlockId").equals(p.get("BlockId"))) {
                    reply.put(inGroup.getJSONObject(i));
                }
            }
            return reply.toString();
        });
    }
}
