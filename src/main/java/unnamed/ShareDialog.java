/*
 * Shows the share choices and hands the chosen WeChat scene to a listener. It sends nothing itself
 * and stays open after a pick, so the receiver decides when to close it; only cancel dismisses it
 * here.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zaldario.zeropay.R;

/** Lets the user pick where to share: a WeChat chat or the moments (the WeChat scene is the channel). */
public class ShareDialog extends BaseDialog {

    public interface OnChannelSelected {
        void onChannelSelected(int channel);
    }

    /**
     * While this is null, a tap on either channel does nothing.
     */
    public OnChannelSelected listener;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.share_wechat).setOnClickListener(v -> select(SendMessageToWX.Req.WXSceneSession));
        view.findViewById(R.id.share_moments).setOnClickListener(v -> select(SendMessageToWX.Req.WXSceneTimeline));
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The chat row passes WXSceneSession and the moments row WXSceneTimeline; the value becomes
     * the request's scene in ShareManager.
     */
    private void select(int channel) {
        if (listener != null) {
            listener.onChannelSelected(channel);
        }
    }

    public void setOnChannelSelected(OnChannelSelected listener) {
        this.listener = listener;
    }
}
