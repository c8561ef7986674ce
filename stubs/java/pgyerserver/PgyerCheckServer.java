// Stand-in for the crash/update SDK's app-check server (Constants.checkUrl): answers here, never over the network; it refuses every check, as the SDK has no API key.
package pgyerserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class PgyerCheckServer {
    private PgyerCheckServer() {
    }

    /** The reply to a check request (form fields _api_key, buildVersionNo, ...). */
    public static String check(Map<String, String> form) {
        JSONObject reply = new JSONObject();
        try {
            String key = form.get("_api_key");
            if (key == null || key.isEmpty()) {
                reply.put("code", 1001).put("message", "_api_key not found");
            } else {
                reply.put("code", 1002).put("message", "_api_key is invalid");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply.toString();
    }
}
