package com.zj.zjsdkplug.internal.log;

import java.util.UUID;

/**
 * Random ids: the install's uuid and each request's id.
 */
public class UuidUtil {

    public static String generateUuid() {
        // Gives 32 lowercase hex characters: the 36-character UUID text without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
