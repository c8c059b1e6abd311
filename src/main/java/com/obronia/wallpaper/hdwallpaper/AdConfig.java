/*
 * Turns one comma-separated ad code into the settings for a single ad slot: several counts, a
 * connect id, an interval, a cap, a lowercase network name and a unit id. A code that fails the
 * checks on its first five fields leaves every number at zero and both strings empty.
 */
package com.obronia.wallpaper.hdwallpaper;

public class AdConfig {

    long threshold;
    long rangeCount;
    long skipCount;
    String adNetwork;
    String adUnitId;
    long capCount;
    long connectId;
    long interval;

    // Parses "threshold,connectId,range,skip,interval,cap,network,adUnitId"
    public AdConfig(String adCode) {
        String[] adCodeArr = adCode.split(",");
        // At least eight fields are needed and any extras are ignored. Spaces are removed from
        // each field before it is checked. Fields 3 and 4 are only checked for being non-blank and
        // field 5 not at all, so a non-numeric value in any of them makes Long.parseLong throw
        // NumberFormatException out of the constructor.
        if (adCodeArr.length > 7
                && isNumeric(adCodeArr[0].replace(" ", "")) && isNumeric(adCodeArr[1].replace(" ", ""))
                && isNumeric(adCodeArr[2].replace(" ", "")) && !adCodeArr[3].replace(" ", "").equals("")
                && !adCodeArr[4].replace(" ", "").equals("")
        ) {
            threshold = Long.parseLong(adCodeArr[0].replace(" ", ""));
            connectId = Long.parseLong(adCodeArr[1].replace(" ", ""));
            rangeCount = Long.parseLong(adCodeArr[2].replace(" ", ""));
            skipCount = Long.parseLong(adCodeArr[3].replace(" ", ""));
            interval = Long.parseLong(adCodeArr[4].replace(" ", ""));
            // An interval such as 0 or -5 is raised to 1. The zeroed fallback below still leaves
            // interval at 0.
            if (interval < 1) interval = 1;
            capCount = Long.parseLong(adCodeArr[5].replace(" ", ""));
            adNetwork = adCodeArr[6].replace(" ", "").toLowerCase();
            adUnitId = adCodeArr[7].replace(" ", "");
        } else {
            threshold = 0;
            connectId = 0;
            rangeCount = 0;
            skipCount = 0;
            interval = 0;
            capCount = 0;
            adNetwork = "";
            adUnitId = "";
        }
    }

    /**
     * Accepts only what Long.parseLong accepts, an optional sign and decimal digits within long
     * range, so "" and "1.5" both give false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
