package com.soltato.magicmrs.etc;

public class MagicMRSReleaseVersion {
    /**
     * Not final, so callers read the value at run time; it is never inlined as a constant.
     */
    public static String version = "2.0";
}
