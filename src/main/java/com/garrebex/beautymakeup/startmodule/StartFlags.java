/*
 * Static fields, so their values last only as long as the process and return to these defaults in
 * a new one.
 */
package com.garrebex.beautymakeup.startmodule;

/**
 * Flags shared by the screens for the life of the process.
 */
public class StartFlags {
    /**
     * Set while the home screen is shown: back then opens the exit page.
     */
    public static boolean exitPending;
    public static boolean shouldShowStart = true;
    public static boolean fromShare;
}
