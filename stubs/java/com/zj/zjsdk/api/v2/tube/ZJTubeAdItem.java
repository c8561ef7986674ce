// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.tube.ZJTubeAdItem (not served): one episode the plug-in reports.
package com.zj.zjsdk.api.v2.tube;

public class ZJTubeAdItem {
    public String id;
    public int position;
    public long videoDuration;
    public String authorId;
    public String authorName;
    public long tubeId;
    public String tubeName;
    public int episodeNumber;
    public int totalEpisodeCount;
    public long playCount;
    public String coverUrl;
    public boolean isFinished;
    public boolean isLocked;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
}
