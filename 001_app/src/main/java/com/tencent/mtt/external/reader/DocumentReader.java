/*
 * Declares what a host needs to drive a document reader loaded from a plugin, along with the
 * integer codes passed across that boundary. A host can give the reader an Activity and a root
 * view, register an IReaderCallbackListener and set its native library path. It then opens a book
 * with openBook and sends further commands through doAction, whose first argument is an int code.
 * HeadlessReaderLoader follows this path except for the view and openBook. The constants are
 * compile-time values that Java inlines into each class reading them, so host and plugin agree on
 * a code only if both were built against the same values.
 */
package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * bindContext and setHostAbility, which HeadlessReaderLoader calls on this type, are not declared
 * here and so must come from BaseReader.
 */
public interface   DocumentReader extends   BaseReader
{
    /**
     * Command codes 1 to 59 run without a gap, while 71 and 201 stand apart, so a range check on 1
     * to 59 leaves out those two.
     */
    public final static int ACTION_1 = 1;
    public final static int ACTION_2 = 2;
    public final static int ACTION_3 = 3;
    public final static int ACTION_4 = 4;
    public final static int ACTION_5 = 5;
    public final static int ACTION_6 = 6;
    public final static int ACTION_7 = 7;
    public final static int ACTION_8 = 8;
    public final static int ACTION_9 = 9;
    public final static int ACTION_10 = 10;
    public final static int ACTION_11 = 11;
    public final static int ACTION_12 = 12;
    public final static int ACTION_13 = 13;
    public final static int ACTION_14 = 14;
    public final static int ACTION_15 = 15;
    public final static int ACTION_16 = 16;
    public final static int ACTION_17 = 17;
    public final static int ACTION_18 = 18;
    public final static int ACTION_19 = 19;
    public final static int ACTION_20 = 20;
    public final static int ACTION_21 = 21;
    public final static int ACTION_22 = 22;
    public final static int ACTION_23 = 23;
    public final static int ACTION_24 = 24;
    public final static int ACTION_25 = 25;
    public final static int ACTION_26 = 26;
    public final static int ACTION_27 = 27;
    public final static int ACTION_28 = 28;
    public final static int ACTION_29 = 29;
    public final static int ACTION_30 = 30;
    public final static int ACTION_31 = 31;
    public final static int ACTION_32 = 32;
    public final static int ACTION_33 = 33;
    public final static int ACTION_34 = 34;
    public final static int ACTION_35 = 35;
    public final static int ACTION_36 = 36;
    public final static int ACTION_37 = 37;
    public final static int ACTION_38 = 38;
    public final static int ACTION_39 = 39;
    public final static int ACTION_40 = 40;
    public final static int ACTION_41 = 41;
    public final static int ACTION_42 = 42;
    public final static int ACTION_43 = 43;
    public final static int ACTION_44 = 44;
    public final static int ACTION_45 = 45;
    public final static int ACTION_46 = 46;
    public final static int ACTION_47 = 47;
    public final static int ACTION_48 = 48;
    public final static int ACTION_49 = 49;
    public final static int ACTION_50 = 50;
    public final static int ACTION_51 = 51;
    public final static int ACTION_52 = 52;
    public final static int ACTION_53 = 53;
    public final static int ACTION_54 = 54;
    public final static int ACTION_55 = 55;
    public final static int ACTION_56 = 56;
    public final static int ACTION_57 = 57;
    public final static int ACTION_58 = 58;
    public final static int ACTION_59 = 59;
    public final static int ACTION_71 = 71;
    public final static int ACTION_201 = 201;

    /**
     * Event codes in the 300s skip 339 and 340, and EVENT_354 is declared before EVENT_353.
     */
    public final static int EVENT_301 = 301;
    public final static int EVENT_302 = 302;
    public final static int EVENT_303 = 303;
    public final static int EVENT_304 = 304;
    public final static int EVENT_305 = 305;
    public final static int EVENT_306 = 306;
    public final static int EVENT_307 = 307;
    public final static int EVENT_308 = 308;
    public final static int EVENT_309 = 309;
    public final static int EVENT_310 = 310;
    public final static int EVENT_311 = 311;
    public final static int EVENT_312 = 312;
    public final static int EVENT_313 = 313;
    public final static int EVENT_314 = 314;
    public final static int EVENT_315 = 315;
    public final static int EVENT_316 = 316;
    public final static int EVENT_317 = 317;
    public final static int EVENT_318 = 318;
    public final static int EVENT_319 = 319;
    public final static int EVENT_320 = 320;
    public final static int EVENT_321 = 321;
    public final static int EVENT_322 = 322;
    public final static int EVENT_323 = 323;
    public final static int EVENT_324 = 324;
    public final static int EVENT_325 = 325;
    public final static int EVENT_326 = 326;
    public final static int EVENT_327 = 327;
    public final static int EVENT_328 = 328;
    public final static int EVENT_329 = 329;
    public final static int EVENT_330 = 330;
    public final static int EVENT_331 = 331;
    public final static int EVENT_332 = 332;
    public final static int EVENT_333 = 333;
    public final static int EVENT_334 = 334;
    public final static int EVENT_335 = 335;
    public final static int EVENT_336 = 336;
    public final static int EVENT_337 = 337;
    public final static int EVENT_338 = 338;
    public final static int EVENT_341 = 341;
    public final static int EVENT_342 = 342;
    /**
     * Marked deprecated, so each reference draws a compiler warning, but the value still compiles
     * into callers.
     */
    @Deprecated
    public final static int EVENT_343 = 343;
    public final static int EVENT_344 = 344;
    public final static int EVENT_345 = 345;
    public final static int EVENT_346 = 346;
    public final static int EVENT_347 = 347;
    public final static int EVENT_348 = 348;
    public final static int EVENT_349 = 349;
    public final static int EVENT_350 = 350;
    public final static int EVENT_351 = 351;
    public final static int EVENT_352 = 352;
    public final static int EVENT_354 = 354;
    public final static int EVENT_353 = 353;
    /**
     * Same value as EVENT_354, so the two names compare equal and cannot both be case labels in
     * one switch.
     */
    public final static int EVENT_354_B = 354;
    public final static int EVENT_440 = 440;

    /**
     * Notification codes from 10000 up skip 10010 to 10017 and are not in numeric order, and more
     * of them follow the STATE group, so check every NOTIFY value before choosing a new one.
     */
    public final static int NOTIFY_10000 = 10000;
    public final static int NOTIFY_10001 = 10001;
    public final static int NOTIFY_10002 = 10002;
    public final static int NOTIFY_10003 = 10003;
    public final static int NOTIFY_10004 = 10004;
    public final static int NOTIFY_10005 = 10005;
    public final static int NOTIFY_10006 = 10006;
    public final static int NOTIFY_10007 = 10007;
    public final static int NOTIFY_10008 = 10008;
    public final static int NOTIFY_10009 = 10009;
    public final static int NOTIFY_10018 = 10018;
    public final static int NOTIFY_10019 = 10019;
    public final static int NOTIFY_10020 = 10020;
    public final static int NOTIFY_10021 = 10021;
    public final static int NOTIFY_10022 = 10022;
    public final static int NOTIFY_10023 = 10023;
    public final static int NOTIFY_10024 = 10024;
    public final static int NOTIFY_10025 = 10025;
    public final static int NOTIFY_10026 = 10026;
    public final static int NOTIFY_10027 = 10027;
    public final static int NOTIFY_10028 = 10028;
    public final static int NOTIFY_10029 = 10029;
    public final static int NOTIFY_10030 = 10030;
    public final static int NOTIFY_10031 = 10031;
    public final static int NOTIFY_10032 = 10032;
    public final static int NOTIFY_10033 = 10033;
    public final static int NOTIFY_10034 = 10034;
    public final static int NOTIFY_10035 = 10035;
    public final static int NOTIFY_10036 = 10036;
    public final static int NOTIFY_10037 = 10037;
    public final static int NOTIFY_10038 = 10038;
    public final static int NOTIFY_10039 = 10039;
    public final static int NOTIFY_11030 = 11030;
    public final static int NOTIFY_11000 = 11000;
    public final static int NOTIFY_11001 = 11001;

    /**
     * State values 0 to 3 overlap ACTION, TYPE, MODE and OPTION values, so an int means something
     * only together with the group it came from.
     */
    public final static int STATE_0 = 0;
    public final static int STATE_1 = 1;
    public final static int STATE_2 = 2;
    public final static int STATE_3 = 3;
    /**
     * Equal to STATE_3, with the same switch restriction as EVENT_354_B.
     */
    public final static int STATE_3_B = 3;

    public final static int NOTIFY_11003 = 11003;
    public final static int NOTIFY_11004 = 11004;
    public final static int NOTIFY_11005 = 11005;
    public final static int NOTIFY_11006 = 11006;
    public final static int NOTIFY_11041 = 11041;
    public final static int NOTIFY_20000 = 20000;

    /**
     * Type codes are declared out of order, with TYPE_0 last and no TYPE_3.
     */
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_4 = 4;
    public final static int TYPE_5 = 5;
    public final static int TYPE_0 = 0;

    /**
     * Error codes are negative, which keeps them apart from every other code in this interface,
     * since those are all zero or positive.
     */
    public final static int ERROR_100 = -100;
    public final static int ERROR_101 = -101;
    public final static int ERROR_102 = -102;

    /**
     * MODE values run 0 to 2 and OPTION values 0 to 1, and nothing here checks that a caller stays
     * inside those ranges.
     */
    public final static int MODE_0 = 0;
    public final static int MODE_1 = 1;
    public final static int MODE_2 = 2;

    public final static int OPTION_0 = 0;
    public final static int OPTION_1 = 1;

    public void  toFinish();

    /**
     * HeadlessReaderLoader passes in the Context it was built with, cast to Activity.
     */
    public void setActivity(Activity a);
    public void setRootView(View v);
    public boolean  isDocumentTop();

    /**
     * Deprecated way to hand the reader a DexClassLoader and a path name; HeadlessReaderLoader
     * does not call it and passes the plugin class loader inside the context wrappers given to
     * bindContext.
     */
    @Deprecated
    public void  addPlugin(DexClassLoader cl , String pathName);
    /**
     * The two Object arguments are untyped, so the caller and the reader must agree on what each
     * int code expects; HeadlessReaderLoader.doAction forwards here after unboxing its Integer.
     */
    public void doAction(int  param1  , Object  param2, Object  Param3);
    public void openBook(String param1 , String Param2);
    @Deprecated
    public void setMainView(View v);
    /**
     * HeadlessReaderLoader registers a listener whose methods all do nothing, so that reader's
     * callbacks reach no one.
     */
    public void  setListener(IReaderCallbackListener param1);

    @Deprecated
    public void setNightMode(boolean isChecked);

    /**
     * HeadlessReaderLoader passes the plugin loader's libs path as path and the directory from
     * DisplayConfig.getLibsDir as libName.
     */
    void setLibsPath(String path, String libName);
}
