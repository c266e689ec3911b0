package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in message, which no registry serves: the request the app
 * fills in (scope, state) before sending it through IWXAPI.
 */
public class SendAuth {

	private SendAuth() {
	}

	public static class Req {
		/** 授权作用域，如 snsapi_userinfo */
		public String scope;
		/** 原样带回的状态串 */
		public String state;
	}
}
