/*
 * Holds one integer for ConfigStore, stored under key g and defaulting to 0.
 */
package com.zj.zjsdkplug.internal.config2;

public class ExtraConfig {
    /**
     * 取自 ZJConfig.age
     */
    public int extraType = 0;
}
