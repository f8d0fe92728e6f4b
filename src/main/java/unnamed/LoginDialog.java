/*
 * A dialog that shows the login state and runs a WeChat login. Tapping the button starts
 * authorisation when no stored user exists, or logs out otherwise. During authorisation,
 * `requestWeChatAuth` registers `wxReceiver` for the "FROM_WXACTIVITY" broadcast and sends the
 * auth request. The receiver passes the returned code to `requestUserByCode`, which stores the
 * server's user JSON and renders it through `showUser`. `showUser` and `logout` each notify
 * `loginCallback` and post a `LoginSuccessBean` on `EventBus`. `context` must be an `Activity`,
 * because `showUser` and `showMessage` cast it to run work on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.main.WebActivity;
import com.zaldario.zeropay.bean.LoginSuccessBean;
import com.zaldario.zeropay.bean.SPKeys;
import com.zaldario.zeropay.bean.User;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldario.zeropay.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog {

    public ImageView avatar;
    public TextView userName, loginButton;
    public LoginCallback loginCallback;
    /**
     * Log tag used for every log line in this dialog.
     */
    public String tag = "dev";
    public OnCloseListener closeListener;
    public LoadingDialog loadingDialog;
    public Context context;

    public LoginDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public void initView(View view) {

        // The close icon and the background share this listener, so both notify `closeListener`
        // before the dialog is dismissed.
        View.OnClickListener listener = v -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        };
        view.findViewById(R.id.dialog_close).setOnClickListener(listener);
        view.findViewById(R.id.dialog_bg).setOnClickListener(listener);

        // Runs before `avatar`, `userName` and `loginButton` are bound, which is fine because it
        // only touches views it looks up itself.
        bindUpdateInfo();

        avatar = view.findViewById(R.id.dialog_login_avatar);
        avatar.setOnClickListener(v -> {
        });
        userName = view.findViewById(R.id.dialog_login_user_name);
        loginButton = view.findViewById(R.id.dialog_login_btn);
        loginButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Log.e(tag, "登录弹窗 开始按钮 被点击了。。。");
                // A stored user means the button currently reads as logout, so a click logs out;
                // otherwise it starts WeChat authorisation.
                if (User.getInstance().getUserObj() == null) {
                    requestWeChatAuth();
                } else {
                    logout();
                }
            }
        });
        // 默认判断是否已经登录（有用户信息就显示）
        User user = User.getInstance().getUserObj();
        // When a stored user already exists on open, `showUser` runs, so `onSuccess` and the
        // `LoginSuccessBean(true)` event also fire when the dialog is first shown.
        if (user != null) {
            showUser(user);
        } else {
            setPrivacyVisible(true);
        }
    }

    /**
     * 显示用户信息
     */
    public final void showUser(User user) {
        ((Activity) context).runOnUiThread(() -> {
            // Any exception while filling the views is logged and reported to the user as the
            // server-timeout message.
            try {

                /*
                 * 当前状态，展示用户名称和头像信息
                 */
                setPrivacyVisible(false);
                if (user != null && !TextUtils.isEmpty(user.avatar)) {
                    ImageLoader.getInstance().load(context, avatar, user.avatar);
                }
                // String concatenation makes a null nickname display as the text "null" rather
                // than throwing.
                userName.setText(user.nickname + "");
                loginButton.setText(R.string.main_wx_logout);
                loginButton.setTextColor(context.getResources().getColor(R.color.app_color_645));
                loginButton.setBackground(null);
                // The cast relies on the button's parent being a `LinearLayout`.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
                // The logout button shrinks to fit its text once the background is removed.
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                loginButton.setLayoutParams(params);
                // Dismisses the loading dialog opened by `requestWeChatAuth`; it is null when the
                // user was already stored on open.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
                EventBus.getDefault().post(new LoginSuccessBean(true));
            } catch (Exception ex) {
                Log.e(tag, "LoginDialog.java  =  " + ex.toString());
                showTimeoutError();
            }
        });
    }

    /**
     * Registered in `requestWeChatAuth` and unregistered on its first broadcast, so each
     * authorisation attempt handles exactly one result.
     */
    public BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(tag, " - - - - - FROM_WXACTIVITY");
            LoginDialog.this.context.unregisterReceiver(wxReceiver);
            String code = intent.getStringExtra("sdkCode");
            if (!TextUtils.isEmpty(code)) {
                requestUserByCode(code);
            } else {
                // With no "errCode" extra the value defaults to `ERR_SENT_FAILED`, which falls to
                // the generic WeChat error message.
                int appErrorCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_SENT_FAILED);
                switch (appErrorCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        showMessage("用户拒绝授权");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        showMessage("用户取消");
                        break;
                    default:
                        showMessage("微信登录错误");
                        break;
                }
            }
        }
    };

    // 用微信授权返回的 code 调用服务端登录接口
    public final void requestUserByCode(String code) {
        Log.e(tag, "微信 code = " + code);
        // Asynchronous call: the first lambda receives the response body, and the second handles
        // request failures by showing the timeout message.
        ApiClient.getInstance().loginByWeChatCode(code, response -> {
            Log.i(tag, "LoginDialog.java" + " - - - - - - - - - - - - - - - > " + "\r\n" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "data" key throws `JSONException`, which is caught below and shown as
                // a timeout.
                String user = jsonObject.getString("data");
                // The value is saved before the empty check, so an empty string is stored too.
                SpUtils.put(SPKeys.USER, user);
                if (TextUtils.isEmpty(user)) {
                    showTimeoutError();
                } else {
                    // `showUser` switches to the UI thread itself, so this callback's thread does
                    // not matter.
                    showUser(new Gson().fromJson(user, User.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showTimeoutError();
            }
        }, ex -> {
            Log.e(tag, "登录接口错误: " + ex.toString());
            showTimeoutError();
        });
    }

    public final void logout() {
        // Removes the user JSON that `requestUserByCode` saved, then resets the views that
        // `showUser` changed back to the logged-out look.
        SpUtils.remove(context, SPKeys.USER);
        avatar.setImageResource(R.mipmap.head_un_login);
        userName.setText(R.string.current_un_login);
        loginButton.setText(R.string.main_wx_login);
        loginButton.setTextColor(context.getResources().getColor(R.color.app_color_white));
        loginButton.setBackground(context.getResources().getDrawable(R.drawable.bg_login_btn));
        setPrivacyVisible(true);
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
        EventBus.getDefault().post(new LoginSuccessBean(false));
    }

    public void bindUpdateInfo() {
        LinearLayout llNewPatchVersion = findViewById(R.id.dialog_login_update_ll);
        TextView tvNewPatchVersion = findViewById(R.id.dialog_login_update_iv);
        TextView tvCurrentPatchVersion = findViewById(R.id.dialog_login_update_tv);

        // A saved version code above the installed one means a newer release is known. For
        // example, saved 12 against installed 10 shows the new-version label and uses the
        // `app_color_c51` colour; the default of 0 never exceeds a real version code, so the label
        // stays hidden.
        int saveVersion = (Integer) SpUtils.get(SPKeys.VERSION_CODE, 0);
        final int currentVersion = AppUtils.getVersionCode(context);

        tvCurrentPatchVersion.setText(context.getString(R.string.current_version) + "  " + AppUtils.getVersionName(context));
        if (saveVersion > currentVersion) {
            tvNewPatchVersion.setVisibility(View.VISIBLE);
            tvCurrentPatchVersion.setTextColor(context.getResources().getColor(R.color.app_color_c51));
        } else {
            tvNewPatchVersion.setVisibility(View.GONE);
            tvCurrentPatchVersion.setTextColor(context.getResources().getColor(R.color.app_color_1B1));
        }

        llNewPatchVersion.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The update check only starts when a newer version exists and a close listener
                // has been set.
                if (saveVersion > currentVersion && closeListener != null) {
                    getUpdateManager().checkUpdate(context);
                }
            }
        });
    }

    public UpdateManager getUpdateManager() {
        return UpdateManager.getInstance();
    }

    public final void requestWeChatAuth() {

        // This loading dialog stays up until `showUser` or `showMessage` dismisses it, or until
        // the branch below finds WeChat missing.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID, true);
        api.registerApp(WXEntryActivity.APP_ID);
        IntentFilter wxFilter = new IntentFilter("FROM_WXACTIVITY");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(wxReceiver, wxFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wxReceiver, wxFilter);
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            // The receiver was registered before the install check, so this branch has to
            // unregister it itself.
            context.unregisterReceiver(wxReceiver);
            loadingDialog.dismiss();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // Requests user-info scope. WeChat returns the state string with its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }

    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * 登陆结果回调
     */
    public interface LoginCallback {
        void onSuccess();

        void onLogout();
    }

    /**
     * 关闭监听
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * 设置隐私协议文案
     */
    public final void setPrivacyVisible(boolean isVisible) {

        final TextView privacyTv;

        privacyTv = findViewById(R.id.dialog_login_privacy);
        if (isVisible) {
            // `Html.fromHtml` colours only the agreement title, leaving the lead-in text in the
            // default colour.
            privacyTv.setText(Html.fromHtml("登录即认为同意<font color='#2D5FEE'>《用户隐私协议》</font>"));
            privacyTv.setVisibility(View.VISIBLE);
            privacyTv.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Opens the privacy page in `WebActivity`, with the extras asking it to show a
                    // back button.
                    Intent intent = new Intent();
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("hasBackBtn", true);
                    intent.putExtra("url", "http://app.example/privacy.html");
                    context.startActivity(intent);

                }
            });
        } else {
            privacyTv.setVisibility(View.GONE);
        }
    }

    public final void showTimeoutError() {
        showMessage("服务器超时，请重试!");
    }

    /**
     * Shows `msg` in red in the user-name field for 1500 ms, then resets it to the grey
     * not-logged-in text, whatever the field held before.
     */
    public final void showMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        userName.setText(msg);
        userName.setTextColor(Color.parseColor("#E02020"));
        // `new Handler()` binds to the calling thread's looper; `runOnUiThread` makes sure the
        // reset still touches the views on the UI thread.
        new Handler().postDelayed(() -> {
            ((Activity) context).runOnUiThread(() -> {
                userName.setText("未登录");
                userName.setTextColor(Color.parseColor("#333333"));
            });
        }, 1500);
    }
}
