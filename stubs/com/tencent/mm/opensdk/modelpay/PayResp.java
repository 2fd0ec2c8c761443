// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves here: the answer to a
// PayReq (type 5; errCode 0 paid, -2 cancelled, other values failed).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * This stub carries no prepayId, returnKey or extData, unlike the OpenSDK's PayResp.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
