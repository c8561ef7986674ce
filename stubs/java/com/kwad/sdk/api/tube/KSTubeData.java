// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api.tube;

/** The drama an episode belongs to. */
public class KSTubeData {
    private String authorId;
    private String authorName;
    private long tubeId;
    private String tubeName;
    private int episodeNumber;
    private int totalEpisodeCount;
    private long playCount;
    private String coverUrl;
    private boolean finished;
    private boolean locked;
    private int freeEpisodeCount;
    private int unlockEpisodeCount;

    public String getAuthorId() { return authorId; }

    public String getAuthorName() { return authorName; }

    public long getTubeId() { return tubeId; }

    public String getTubeName() { return tubeName; }

    public int getEpisodeNumber() { return episodeNumber; }

    public int getTotalEpisodeCount() { return totalEpisodeCount; }

    public long getPlayCount() { return playCount; }

    public String getCoverUrl() { return coverUrl; }

    public boolean isFinished() { return finished; }

    public boolean isLocked() { return locked; }

    public int getFreeEpisodeCount() { return freeEpisodeCount; }

    public int getUnlockEpisodeCount() { return unlockEpisodeCount; }
}
