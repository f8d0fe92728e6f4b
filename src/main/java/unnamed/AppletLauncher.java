/*
 * A lazily created singleton that opens a released WeChat mini program at a given page through the
 * WeChat SDK, using the same app id as WXEntryActivity. When WeChat is not installed, it shows a
 * toast and sends nothing.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldario.zeropay.wxapi.WXEntryActivity;

/** Opens a WeChat mini program (its original id) at a page path through the WeChat SDK. */
public class AppletLauncher {
    private static AppletLauncher instance;

    public static synchronized AppletLauncher getInstance() {
        if (instance == null) {
            instance = new AppletLauncher();
        }
        return instance;
    }

    public void open(Context context, String appletId, String path) {
        // A new IWXAPI is created on every call rather than kept between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您的设备未安装微信客户端");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appletId;
        req.path = path;
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
