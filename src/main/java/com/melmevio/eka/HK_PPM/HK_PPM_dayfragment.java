package com.melmevio.eka.HK_PPM;

import com.melmevio.eka.Caller;

/**
 * Today's housekeeping PPM schedules of the chosen floor: HK_PPM_monthfragment asking for
 * "GetHKPPMDaily" instead of the month's list. Caller's reply lands in the shared Result.
 */
public class HK_PPM_dayfragment extends HK_PPM_monthfragment {

    @Override
    public void GetPPM() {
        Caller cs = new Caller();
        try {
            cs.Str = "GetHKPPMDaily";
            cs.Site_Id = Integer.parseInt(login.get_SiteID().toString());
            cs.To_Date = strtodate;
            cs.Status_Id = 1;
            cs.FloorId = BlockId;
            cs.GrpID = "1";
            cs.UserId = String.valueOf(login.get_UserId());
            cs.start();
            while (Result == "" && cs.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        list_equip = JsonListEquip(Result);
        Result = "";
    }
}
