package com.melmevio.eka.TPM;

import com.melmevio.eka.Caller;

/**
 * Today's TPM schedules of the chosen floor: TPM_monthfragment asking for "GetTPMDaily" instead
 * of the month's list. Caller's reply lands in the shared Result, which ReadJSON clears.
 */
public class TPM_dayfragment extends TPM_monthfragment {

    @Override
    public void GetTPM() {
        Caller cs = new Caller();
        try {
            cs.Str = "GetTPMDaily";
            cs.Site_Id = Integer.parseInt(login.get_SiteID().toString());
            cs.To_Date = strtodate;
            cs.Status_Id = 1;
            cs.FloorId = FloorId;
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
    }
}
