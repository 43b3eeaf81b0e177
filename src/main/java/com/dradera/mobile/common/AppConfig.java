package com.dradera.mobile.common;

/**
 * Values found once per run.
 */
public class AppConfig {

    /** ROM type from RomUtil.getRomType(); -1 until it is looked up. */
    public static int romType = -1;
}
