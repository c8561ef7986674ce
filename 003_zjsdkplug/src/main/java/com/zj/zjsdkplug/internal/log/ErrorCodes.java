/*
 * Holds the SDK's numeric error codes and its user-facing error texts as interface constants,
 * which are implicitly public static final and usable by any class that names or implements the
 * interface. The codes fall in five numbered families, and each constant's value matches the
 * digits in its name. The messages are Chinese strings, several carrying a hint for the app
 * developer. No code is tied to a message here, so callers make any pairing.
 */
package com.zj.zjsdkplug.internal.log;

public interface ErrorCodes {
    /**
     * Twenty codes in the run from 992001 to 992020.
     */
    int errorCode992001 = 992001;
    int errorCode992002 = 992002;
    int errorCode992003 = 992003;
    int errorCode992004 = 992004;
    int errorCode992005 = 992005;
    int errorCode992006 = 992006;
    int errorCode992007 = 992007;
    int errorCode992008 = 992008;
    int errorCode992009 = 992009;
    int errorCode992010 = 992010;
    int errorCode992011 = 992011;
    int errorCode992012 = 992012;
    int errorCode992013 = 992013;
    int errorCode992014 = 992014;
    int errorCode992015 = 992015;
    int errorCode992016 = 992016;
    int errorCode992017 = 992017;
    int errorCode992018 = 992018;
    int errorCode992019 = 992019;
    int errorCode992020 = 992020;
    /**
     * Twelve codes, 993001 to 993012, followed by the single 994001.
     */
    int errorCode993001 = 993001;
    int errorCode993002 = 993002;
    int errorCode993003 = 993003;
    int errorCode993004 = 993004;
    int errorCode993005 = 993005;
    int errorCode993006 = 993006;
    int errorCode993007 = 993007;
    int errorCode993008 = 993008;
    int errorCode993009 = 993009;
    int errorCode993010 = 993010;
    int errorCode993011 = 993011;
    int errorCode993012 = 993012;
    int errorCode994001 = 994001;
    /**
     * Six codes in the 990 family and five in the 991 family; the declaration order is not
     * numeric.
     */
    int errorCode990001 = 990001;
    int errorCode990002 = 990002;
    int errorCode990003 = 990003;
    int errorCode990004 = 990004;
    int errorCode990005 = 990005;
    int errorCode990006 = 990006;
    int errorCode991001 = 991001;
    int errorCode991002 = 991002;
    int errorCode991003 = 991003;
    int errorCode991004 = 991004;
    int errorCode991005 = 991005;

    String msgWxApiNotFound = "未找到 WXAPI";
    /**
     * Same text as msgUnknownError, meaning unknown error; msgParseError and msgParseFailed
     * likewise share the text for parse failed.
     */
    String msgChannelUnknownError = "未知错误";
    String msgVideoPlayError = "视频播放出错";
    String msgNoSuitableAd = "未匹配到合适广告，请稍后重试";
    String msgContextNotActivity = "Context不为Activity，加载失败";
    String msgRequestTimeout = "请求超时";
    String msgRenderNotSupported = "不支持render方法，请调用showNativeExpressAd方法展示";
    String msgAdapterError = "适配器错误";
    String msgContainerWidthInvalid = "容器LayoutParams的width需要为MATCH_PARENT或固定值";
    String msgChannelInitIncomplete = "渠道初始化未完成";
    String msgParseError = "解析失败";
    String msgChannelConfigError = "渠道配置错误";
    String msgChannelResponseEmpty = "渠道返回为空";
    String msgResponseTypeMismatch = "返回类型不匹配";
    String msgCallbackTypeError = "回调类型异常";
    String msgContainerEmpty = "容器不能为空";
    String msgActivityInvalid = "Activity 为空或 Finished";
    String msgContextNull = "Context 为空";
    String msgSdkVersionTooLow = "SDK版本过低，不支持当前样式";
    String msgUnknownError = "未知错误";
    String msgFileVerifyFailed = "文件校验失败";
    String msgParseFailed = "解析失败";
    String msgUserIdEmpty = "UserId 不能为空";
    String msgNetworkError = "网络错误";
    String msgResponseParseFailed = "返回数据解析失败";
    String msgInitFailed = "初始化失败，请重新初始化SDK";
    String msgUnionSdkVersionMismatch = "联盟SDK版本不匹配，请检查依赖环境及版本号";
    /**
     * The four numbered init messages differ from msgInitFailed only by the suffix -1 to -4 in
     * parentheses.
     */
    String msgInitFailedCode1 = "初始化失败，请重新初始化SDK(-1)";
    String msgInitFailedCode2 = "初始化失败，请重新初始化SDK(-2)";
    String msgMethodCallError = "方法调用错误，请联系我们";
    String msgInitFailedCode3 = "初始化失败，请重新初始化SDK(-3)";
    String msgInitFailedCode4 = "初始化失败，请重新初始化SDK(-4)";
    String msgAdTypeDeprecated = "当前广告类型已废弃";
    String msgConfigError = "配置异常";
    String msgUnknownPlayError = "未知播放错误";
    String msgNetworkEnvironmentError = "网络环境错误";
    String msgPlayError = "播放错误，请重新请求";
    String msgAdSlotNotFound = "未找到广告位，请检查调用的广告位是否正确";
    String msgAdExpired = "广告过期，请重新请求";
    String msgAdTypeMismatch = "广告类型不匹配，请检查广告位类型与请求的方法";
    String msgAdAlreadyShown = "广告已展示过，请重新请求";
    /**
     * Unlike most texts, this one also asks the app not to repeat ad requests often.
     */
    String msgAdDataEmpty = "广告数据为空，请稍后重新请求，不要频繁重复请求广告";
    String msgAdConfigError = "广告配置异常";
    String msgNotFragmentActivity = "不是 FragmentActivity";
    String msgNoMatchingAdapter = "没有匹配的适配器，请检查依赖项";
}
