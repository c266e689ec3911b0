package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's API, which no registry serves. There is no WeChat app to talk to
 * here: registering and sending a request both answer false.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendAuth.Req req);
}
