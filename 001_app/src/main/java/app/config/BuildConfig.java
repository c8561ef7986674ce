package app.config;

/**
 * 构建配置常量
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.MTTReader.pdfreader";
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.MTTReader.pdfreader";
  public static final String BUILD_TYPE = "release";
  public static final String TARGET_ABI = "arm64";
  /**
   * Used as a marker for a code that has not been set.
   */
  public static final int UNSET_CODE = -1;
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "11.6.1.1";
}
