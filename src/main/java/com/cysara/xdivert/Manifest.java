package com.cysara.xdivert;

/**
 * Declares the permissions specific to XDivert.
 */
public final class Manifest {
    /**
     * Allows an application to register for NOT_EXPORTED dynamic broadcasts.
     */
    public static final class permission {
        /**
         * Holds the full permission name, prefixed with the com.cysara.xdivert package.
         */
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION =
                "com.cysara.xdivert.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
