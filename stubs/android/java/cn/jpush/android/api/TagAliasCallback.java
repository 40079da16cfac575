// Stand-in for the JPush push-service client (a push service that can't be had here):
// answers a request to set the alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
