package com.zj.zjsdkplug.internal.record;

import java.util.ArrayList;

/**
 * One placement's counters for one day, as kept by AdFrequencyControl (table rec of ZJ_AIF_3).
 * The time lists hold recent event times in ms for the windowed strategies.
 */
public class AdState {
    public String dateStr;
    /** Loading is locked until this time (ms). */
    public long blockedUntil;
    public int startCount;
    public int loadCount;
    public int showCount;
    public int finishCount;
    public int notLoadCount;
    public int notFinishCount;
    public ArrayList<Long> ltfList = new ArrayList<>();
    public ArrayList<Long> nfList = new ArrayList<>();
    public ArrayList<Long> nmList = new ArrayList<>();
    public ArrayList<Long> neList = new ArrayList<>();
    /**
     * Unlike the four lists above, these start null and must be created before use.
     */
    public ArrayList<Long> bidFloorTimes;
    public ArrayList<Long> errorTimes;
    public ArrayList<Long> secondaryErrorTimes;
    public ArrayList<Long> shortErrorTimes;
}
