package com.cysara.xdivert;

import android.util.Log;

/**
 * Helpers shared by the XDivert screens.
 */
public final class XDivertUtility {
    private XDivertUtility() {
    }

    /**
     * Returns what may be logged of a personal value such as a phone number: the value itself only
     * where the tag is loggable at VERBOSE, otherwise a mask that does not show it.
     */
    public static String pii(String tag, String value) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            return value;
        }
        return "***";
    }
}
