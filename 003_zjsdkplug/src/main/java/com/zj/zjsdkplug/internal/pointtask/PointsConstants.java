/*
 * Shared constants: two key strings, seventeen integer codes and nine string names. They are kept
 * in an interface so implementing classes can use them without qualification.
 */
package com.zj.zjsdkplug.internal.pointtask;

public interface PointsConstants {
    public static final String POINTS_KEY = "points";
    public static final String TASKS_KEY = "tasks";

    /**
     * Each code's name repeats its value, so the constant adds nothing beyond the number itself.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;

    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;

    /**
     * These are fixed string values matched by exact spelling, so changing one changes the value
     * every user of it gets.
     */
    public static final String NO_ENOUGH_POINTS = "NoEnoughPoints";
    public static final String EXPEND_POINTS = "ExpendPoints";
    public static final String TASK_FINISHED = "TaskFinished";
    public static final String PLAY_LOTTERY = "PlayLottery";
    public static final String PLAY_SURVEY = "PlaySurvey";
    public static final String PLAY_IDIOMS = "PlayIdioms";
    public static final String READ_NEWS = "ReadNews";
    public static final String PLAY_GAME = "PlayGame";
    public static final String SIGN_IN = "SignIn";
}
