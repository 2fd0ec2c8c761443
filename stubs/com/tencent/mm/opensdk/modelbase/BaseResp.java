// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here: WeChat's answer,
// delivered to an IWXAPIEventHandler by IWXAPI.handleIntent.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /**
     * This stub lacks the OpenSDK's ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
