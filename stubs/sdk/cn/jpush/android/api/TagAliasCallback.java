package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push SDK's alias/tag callback, which no registry serves: told the result of
 * {@link JPushInterface#setAliasAndTags}.
 */
public interface TagAliasCallback {

	/**
	 * @param responseCode 0 on success, anything else when the call failed or was ignored
	 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
