/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback of the JPush SDK (push service, not rebuilt
 * here): told the result of JPushInterface.setTags / setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means set; alias and tags are the ones now kept. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
