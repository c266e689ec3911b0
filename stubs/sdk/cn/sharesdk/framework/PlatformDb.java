package cn.sharesdk.framework;

/**
 * Stand-in for the share and sign-in SDK's store of a platform's signed-in user, which no
 * registry serves. No sign-in completes here, so it holds nobody: every value is null.
 */
public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
