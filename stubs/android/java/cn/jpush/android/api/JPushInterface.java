// Stand-in for the JPush push-service client (a push service that can't be had here):
// setAliasAndTags records the alias and tags and answers code 0 (done) through the callback.
// Tests read getLastAlias() and getLastTags().
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String lastAlias;
    private static Set<String> lastTags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        lastAlias = alias;
        lastTags = tags;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static String getLastAlias() {
        return lastAlias;
    }

    public static Set<String> getLastTags() {
        return lastTags;
    }
}
