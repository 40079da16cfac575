// Stand-in for the JPush push-service client (a push service that can't be had here):
// setAliasAndTags records the alias and answers code 0 (done) through the callback.
// Tests read getLastAlias().
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String lastAlias;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        lastAlias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static String getLastAlias() {
        return lastAlias;
    }
}
