package com.zj.zjsdkplug.internal.errorcode;

import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Sorts a load or show error into the category that ErrorStrategy locks a placement by:
 * 0 none, 1 configurable (error_strategy), 2 one hour, 3 one day, 4 two hours on the third,
 * 5 short lock on bursts, 6 five minutes.
 */
public class ErrorCategoryDispatcher {

    public static int dispatch(int adType, int code, String detail) {
        // A zero code locks nothing, whatever the detail says.
        if (code == 0) {
            return 0;
        }
        // A null detail is matched as empty, so only the codes can give category 1.
        String text = detail == null ? "" : detail;
        if (code == ErrorCodes.errorCode992003 || code == ErrorCodes.errorCode992008
                || text.contains(ErrorCodes.msgChannelResponseEmpty) || text.contains(ErrorCodes.msgNoSuitableAd)) {
            // no fill
            return 1;
        }
        // Checks run in order, so a detail that matches two groups gets the earlier category.
        if (text.contains(ErrorCodes.msgUnionSdkVersionMismatch) || text.contains(ErrorCodes.msgSdkVersionTooLow)) {
            return 3;
        }
        if (text.contains(ErrorCodes.msgChannelConfigError) || text.contains(ErrorCodes.msgAdConfigError)) {
            return 2;
        }
        if (text.contains(ErrorCodes.msgChannelInitIncomplete)) {
            return 6;
        }
        if (text.contains(ErrorCodes.msgVideoPlayError) || text.contains(ErrorCodes.msgPlayError)
                || text.contains(ErrorCodes.msgUnknownPlayError)) {
            return 4;
        }
        // Anything not recognised gets the burst lock.
        return 5;
    }
}
