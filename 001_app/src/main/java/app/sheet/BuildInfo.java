/*
 * Fixed build constants for the application; changing any of them takes a rebuild.
 */
package app.sheet;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.spreadsheet";
    /**
     * Holds the same string as APPLICATION_ID, so the two read the same id.
     */
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.example.spreadsheet";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUILD_TIME = "20250207_101039";
    public static final String LIBRARY_VERSION = "11.6.4";
}
