package com.dorromex.bdgk.bean

import org.litepal.crud.LitePalSupport

/**
 * 视频数据对象
 */
data class VideoPlayBean(
    //视频标题
    val videoTitle: String,
    //视频播放链接
    val videoUrl: String,
    //视频id
    val videoId: Int,
    //用户id
    val userId: Int?,
    //播放位置
    var position: Long
) : LitePalSupport() {}
