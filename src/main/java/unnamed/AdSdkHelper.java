/*
 * Starts the ad SDK at most once per process with a fixed configuration, guarded by a shared
 * static flag, and hands out the SDK's ad manager only after that start.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {
    /**
     * Set only after TTAdSdk.init returns without throwing; getAdManager throws while it is still
     * false.
     */
    public static boolean initialized;

    public static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("开心0元购")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //调试模式，输出日志
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)
                .asyncInit(true)
                .build();
    }

    /**
     * Once the flag is set, later calls do nothing, even with a different Context.
     */
    public static void initIfNeeded(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static void init(Context context) {
        initIfNeeded(context);
    }

    /**
     * 返回广告管理器，未初始化时抛出异常。
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
