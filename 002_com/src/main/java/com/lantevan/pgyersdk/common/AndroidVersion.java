package com.lantevan.pgyersdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Android API levels 15 to 30 to readable version names.
 */
public enum AndroidVersion
{
    ICE_CREAM_SANDWICH_MR1( 15, "Android4.0.4"),
    JELLY_BEAN( 16, "Android4.1.1"),
    JELLY_BEAN_MR1( 17, "Android4.2.2"),
    JELLY_BEAN_MR2( 18, "Android4.3"),
    KITKAT( 19, "Android4.4"),
    KITKAT_WATCH( 20, "Android4.4w"),
    LOLLIPOP( 21,  "Android5.0"),
    LOLLIPOP_MR1( 22, "Android5.1"),
    M( 23, "Android6.0"),
    N( 24, "Android7.0"),
    N_MR1(25, "Android7.1"),
    O(26, "Android8.0"),
    O_MR1(27, "Android8.1"),
    P(28, "Android9.0"),
    Q(29, "Android10.0"),
    R(30, "Android11.0");

    /**
     * Filled once in the static block; each API level appears once, so no entry is overwritten.
     */
    public static final Map< Integer, AndroidVersion > BY_API_LEVEL = new HashMap< Integer, AndroidVersion >();

    public final int apiLevel;
    public final String versionName;

    static
    {
        for( AndroidVersion androidVersion : AndroidVersion.values() )
        {
            BY_API_LEVEL.put( androidVersion.getApiLevel(), androidVersion );
        }
    }


    private AndroidVersion( int apiLevel, String versionName)
    {
        this.apiLevel = apiLevel;
        this.versionName = versionName;
    }

    /**
     * <p>
     * Retrieves the AndroidVersion from a given Build.VERSION.SDK number.
     * </p>
     *
     * @param apiLevel Build.VERSION.SDK number
     *
     * @return AndroidVersion
     */
    public static AndroidVersion fromApiLevel( Integer apiLevel ){

        // Returns null for any level not listed, including levels above 30 and null input.
        return BY_API_LEVEL.get(apiLevel);
    }

    /**
     * <p>
     * The version name of the Android version, as released to the users.
     * </p>
     *
     * @return version name
     */
    public String getVersionName(){
        return versionName;
    }

    /**
     * <p>
     * The API level of the Android version.
     * </p>
     *
     * @return API level
     */
    public final int getApiLevel(){
        return apiLevel;
    }
}
