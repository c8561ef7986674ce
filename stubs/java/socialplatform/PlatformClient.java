// Stand-in for the WeChat OpenSDK and QQ SDK clients behind com.dorromex.social: no sign-in, share or payment service is reached; sign-in answers with the account a test's own call (signInAs) sets, else a WeChat sign-in with the unionid the setting social.wechat.account names, else "cancelled"; a share is handed to no platform and answers success; a payment answers "unpaid".
package socialplatform;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class PlatformClient {
    public static final int ERR_UNPAID = -2;

    public interface Result {
        void onSuccess(Map<String, String> data);

        void onError(int code, String msg);

        void onCancel();
    }

    private static final Map<String, String> registered = new HashMap<>();
    private static Map<String, String> signedIn;

    private PlatformClient() {
    }

    public static void register(String platform, String appId) {
        registered.put(platform, appId);
    }

    /** The setting (system property) naming the unionid a WeChat sign-in answers with. */
    public static final String WECHAT_ACCOUNT = "social.wechat.account";

    /** For tests: the next sign-ins answer with this account (e.g. "unionid"); null: the setting, else cancelled. */
    public static void signInAs(Map<String, String> account) {
        signedIn = account;
    }

    public static void authorize(String platform, String scope, Result result) {
        answer(() -> {
            String unionid = "WEIXIN".equals(platform) ? System.getProperty(WECHAT_ACCOUNT) : null;
            if (!registered.containsKey(platform)) result.onError(-1, platform + " is not registered");
            else if (signedIn != null) result.onSuccess(new HashMap<>(signedIn));
            else if (unionid != null && !unionid.isEmpty()) result.onSuccess(new HashMap<>(Map.of("unionid", unionid)));
            else result.onCancel();
        });
    }

    public static void share(String platform, Map<String, Object> content, Result result) {
        answer(() -> {
            if (!registered.containsKey(platform)) result.onError(-1, platform + " is not registered");
            else result.onSuccess(new HashMap<>());
        });
    }

    public static void pay(String platform, Map<String, String> order, Result result) {
        answer(() -> {
            if (!registered.containsKey(platform)) result.onError(-1, platform + " is not registered");
            else result.onError(ERR_UNPAID, "unpaid");
        });
    }

    /** Answers come back later on the main thread, as from the platform's app. */
    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
