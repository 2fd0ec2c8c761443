// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here: a request the app
// sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

/**
 * This stub has no transaction or openId fields and no checkArgs, unlike the OpenSDK class.
 */
public abstract class BaseReq {

    public abstract int getType();
}
