/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this screen. Only an auth answer is relayed,
 * as a broadcast, before the screen closes. Any other request or answer just closes it.
 */
package com.zaldario.zeropay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with its answer to a request. An auth answer goes on to LoginDialog as
 * the "FROM_WXACTIVITY" broadcast: the code as "sdkCode" when granted, otherwise "errCode".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // When the intent holds no WeChat message, no callback will come, so the screen finishes
        // at once instead of staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in line with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // setPackage limits the broadcast to receivers inside this app.
            Intent intent = new Intent("FROM_WXACTIVITY").setPackage(getPackageName());
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra("sdkCode", ((SendAuth.Resp) resp).code);
            } else {
                intent.putExtra("errCode", resp.errCode);
            }
            sendBroadcast(intent);
        }
        finish();
    }
}
