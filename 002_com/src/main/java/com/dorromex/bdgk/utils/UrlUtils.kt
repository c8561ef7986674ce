/*
 * Builds an image URL from the size and key, prefixing the key with its hash code.
 */
package com.dorromex.bdgk.utils

object UrlUtils {

    /**
     * 随机生成一张图片
     */
    fun randomImageUrl(width:Int = 100, height:Int = 100, key:String = "LoveBusiness"):String{
        return "http://placeimg.com/${width}/${height}/${key.hashCode()}${key}"
    }

}
