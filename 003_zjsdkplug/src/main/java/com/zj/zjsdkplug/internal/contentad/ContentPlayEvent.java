/*
 * Data holder for one short-video playback event, passed from ContentFragment to Bridge.
 */
package com.zj.zjsdkplug.internal.contentad;

public class ContentPlayEvent {

    /**
     * 内容id，缺失时为"B"加当前秒级时间戳
     */
    public String contentId;

    /**
     * 视频时长
     */
    public int videoDuration;
}
