// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here: the app's handle
// on WeChat (see WXAPIFactory for what the stand-in does).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only five methods are declared here; the OpenSDK's openWXApp, unregisterApp and detach are
 * absent.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
