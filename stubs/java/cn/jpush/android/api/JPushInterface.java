// Stand-in for the JPush push client: no push service here; the alias and tags are kept on the device and reported as set.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_alias", Context.MODE_PRIVATE);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = store(context).edit();
        if (alias != null) editor.putString("alias", alias);
        if (tags != null) editor.putStringSet("tags", new HashSet<>(tags));
        editor.apply();
        // Calls back at once with 0; JPush answers only after its server replies.
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        store(context).edit().putString("alias", alias).putInt("sequence", sequence).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        store(context).edit().remove("alias").putInt("sequence", sequence).apply();
    }

}
