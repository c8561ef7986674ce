/*
 * Applies per-placement strategy values to ad requests. One method copies a positive strategy
 * timeout into the param object's private tolerateTime field by reflection. The other maps the
 * extras' banner_size code to a BannerSize constant.
 */
package com.zj.zjsdkplug.internal.config4;

import com.zj.ada.ys.biz.param.BannerSize;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.Logger;

import java.lang.reflect.Field;

public class BannerSizeHelper {
    // 通过反射设置参数对象上的 tolerateTime 字段
    public static void applyTolerateTime(EzvizAdParam param, AdStrategy config) {
        // A null config counts as a timeout of 0, so the field is left untouched.
        int timeout = (config != null ? config.getTimeoutMs() : 0);
        if (timeout > 0) {
            try {
                // getDeclaredField looks only at the runtime class itself; any failure is logged
                // and the param keeps its own value.
                Field field = param.getClass().getDeclaredField("tolerateTime");
                field.setAccessible(true);
                field.set(param, timeout);
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
    }

    public static BannerSize getBannerSize(AdStrategy config) {
        if (config != null && config.extras != null) {
            int size = config.extras.getInt("banner_size");
            if (size > 0) {
                // Codes 1 to 4 pick a size; for example, 3 gives 468x60. Zero, negatives, 5 and
                // above, or missing extras all fall through to 320x50.
                switch (size) {
                    case 1:
                        return BannerSize.BANNER_320x100;
                    case 2:
                        return BannerSize.BANNER_300x250;
                    case 3:
                        return BannerSize.BANNER_468x60;
                    case 4:
                        return BannerSize.BANNER_728x90;
                }
            }
        }
        return BannerSize.BANNER_320x50;
    }
}
