package com.melmevio.eka.PPM;

import com.melmevio.eka.Caller;

/**
 * Today's PPM schedules: PPM_monthfragment asking for "GetPPMDaily" instead of the month's list.
 * Caller's reply lands in the shared Result.
 */
public class PPM_dayfragment extends PPM_monthfragment {

    @Override
    public void GetPPM() {
        Caller cs = new Caller();
        try {
            cs.Str = "GetPPMDaily";
            cs.Site_Id = Integer.parseInt(login.get_SiteID().toString());
            cs.To_Date = strtodate;
            cs.Status_Id = Status_Id;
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
