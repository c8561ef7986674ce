package com.zj.zjsdkplug.internal.ratio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention: this annotation exists only for compile-time checks on int mode values.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RatioMode {
  /**
   * 自动决定, {@link RatioDelegate} 根据 LayoutParams 决定按宽或按高应用比例
   **/
  int MODE_NONE = 0;

  /**
   * 控制 widthSpec的宽度, heightSpec的高度由 {@link RatioDelegate#update} 根据 aspectRatio 自动计算
   * <p>
   * View 的宽度由外界决定, 应用本比例模式，会自动计算出高度
   */
  int MODE_WIDTH = 1;

  /**
   * 控制 heightSpec, widthSpec的宽度由 {@link RatioDelegate#update} 根据 aspectRatio 自动计算
   * <p>
   * View 的高度由外界决定, 应用本比例模式，会自动计算出宽度
   */
  int MODE_HEIGHT = 2;
}
