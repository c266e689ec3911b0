package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share and sign-in SDK's result listener, which no registry serves: told how an
 * action (sign-in, user details, share) of a platform ended.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
