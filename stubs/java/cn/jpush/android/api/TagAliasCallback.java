package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush Android SDK's TagAliasCallback (the SDK is not served here).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
