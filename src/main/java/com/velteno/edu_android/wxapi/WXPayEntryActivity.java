/*
 * Receives WeChat payment results through the SDK callback and reports them with a toast. Success
 * posts OrderEvent("order_paid") on the EventBus for order screens; cancel only informs the user;
 * any other error opens OrderActivity with 1. The activity finishes only after a response of type
 * 5.
 */
package com.velteno.edu_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velteno.edu_android.R;
import com.velteno.edu_android.ui.my.order.OrderActivity;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay);
        wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored and the activity is not finished.
        if(baseResp.getType()==5){
            if(baseResp.errCode==BaseResp.ErrCode.ERR_OK){
                Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new OrderEvent("order_paid"));
            }else if(baseResp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
                Toast.makeText(this,"取消支付",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this,"支付失败",Toast.LENGTH_LONG).show();
                // On failure OrderActivity is opened with 1 before this activity finishes.
                OrderActivity.start(this,1);
            }
            finish();
        }
    }
}
