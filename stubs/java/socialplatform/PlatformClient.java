// Stand-in for the WeChat OpenSDK and QQ SDK clients behind com.dorromex.social: no sign-in, share or payment service is reached; sign-in and share answer "cancelled" and a payment answers "unpaid" unless a test's own call sets the answer.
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
    private static boolean sharePasses;
    private static boolean paid;

    private PlatformClient() {
    }

    public static void register(String platform, String appId) {
        registered.put(platform, appId);
    }

    /** For tests: the next sign-ins answer with this account (e.g. "unionid"); null answers cancelled. */
    public static void signInAs(Map<String, String> account) {
        signedIn = account;
    }

    /** For tests: shares answer done (true) or cancelled (false). */
    public static void setSharePasses(boolean passes) {
        sharePasses = passes;
    }

    /** For tests: payments answer paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void authorize(String platform, String scope, Result result) {
        answer(() -> {
            if (!registered.containsKey(platform)) result.onError(-1, platform + " is not registered");
            else if (signedIn == null) result.onCancel();
            else result.onSuccess(new HashMap<>(signedIn));
        });
    }

    public static void share(String platform, Map<String, Object> content, Result result) {
        answer(() -> {
            if (!registered.containsKey(platform)) result.onError(-1, platform + " is not registered");
            else if (!sharePasses) result.onCancel();
            else result.onSuccess(new HashMap<>());
        });
    }

    public static void pay(String platform, Map<String, String> order, Result result) {
        answer(() -> {
            if (!registered.containsKey(platform)) result.onError(-1, platform + " is not registered");
            else if (!paid) result.onError(ERR_UNPAID, "unpaid");
            else result.onSuccess(new HashMap<>(order));
        });
    }

    /** Answers come back later on the main thread, as from the platform's app. */
    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
