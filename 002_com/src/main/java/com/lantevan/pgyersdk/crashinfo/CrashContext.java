package com.lantevan.pgyersdk.crashinfo;

/**
 * What the app adds to a reported exception (for example the screen or the user's action).
 */
public interface CrashContext {
    /**
     * Put on a "context:" line above the saved exception's entry.
     */
    String getContent();
}
