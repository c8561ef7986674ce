// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx.model;

import java.util.List;

/** One drama and the episode being played. */
public class DJXDrama {
    public long id;
    public long groupId;
    public String title;
    public String coverImage;
    public int status;
    public int total;
    public int index;
    public String scriptName;
    public String scriptAuthor;
    public int freeSet;
    public int lockSet;
    public List<DJXEpisodeStatus> episodeStatusList;
}
