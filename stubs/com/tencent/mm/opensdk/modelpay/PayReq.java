// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here: a WeChat Pay
// request built from the school server's prepay answer (its prepayId is the order's sn).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * This stub lacks the OpenSDK's extData field and its checkArgs argument checks.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
