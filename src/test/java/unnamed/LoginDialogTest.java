/*
 * Tests the login dialog against the stub server and a WeChat stub. A successful authorisation
 * code is exchanged for a stored user, shown in the dialog and announced as a LoginSuccessBean on
 * EventBus, and logout clears it. Denied, cancelled, failed and server-refused answers each show
 * their message, and a phone without WeChat gets a toast. weChatLogin takes the response's error
 * code and authorisation code, and the test class itself subscribes to EventBus to collect each
 * success flag.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;
import com.zaldario.zeropay.activity.main.WebActivity;
import com.zaldario.zeropay.bean.LoginSuccessBean;
import com.zaldario.zeropay.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class LoginDialogTest extends TestSupport {
    /**
     * Success flags of every LoginSuccessBean received while this instance is registered, in
     * posting order.
     */
    private final List<Boolean> posted = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginSuccessBean bean) {
        posted.add(bean.success);
    }

    private LoginDialog open() throws Exception {
        installWeChat();
        // The dialog is built on a bare Activity and shown before any answer is fed to it.
        LoginDialog dialog = new LoginDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        return dialog;
    }

    @Test
    public void weChatLoginStoresAndShowsTheUserAndLogoutClearsIt() throws Exception {
        EventBus.getDefault().register(this);
        LoginDialog dialog = open();
        weChatLogin(dialog, BaseResp.ErrCode.ERR_OK, "wx-code-1");
        waitFor(() -> !posted.isEmpty());

        // The server saw exactly one login, with this code; the stored user carries the token the
        // stub built from it and user id 1001.
        assertEquals(Arrays.asList("wx-code-1"), server.list("logins"));
        User user = User.getInstance().getUserObj();
        assertEquals("token-wx-code-1", user.token);
        assertEquals(1001, user.user_id);
        assertEquals("小零", dialog.userName.getText().toString());
        assertEquals("退出登录", dialog.loginButton.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_login_privacy).getVisibility());
        assertFalse(dialog.loadingDialog.isShowing());
        // The avatar loads asynchronously; the wait ends once it is a bitmap not created from the
        // logged-out head resource.
        waitFor(() -> dialog.avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(dialog.avatar.getDrawable()).getCreatedFromResId() != R.mipmap.head_un_login);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        dialog.loginButton.performClick();
        // Unregistering right after the logout tap keeps this instance out of later tests' events;
        // the logout post has already arrived, as the trailing false in posted shows.
        EventBus.getDefault().unregister(this);
        // Logout posts a second bean with success false, after the login's true.
        assertEquals(Arrays.asList(true, false), posted);
        assertNull(User.getInstance().getUserObj());
        assertEquals("微信登录", dialog.loginButton.getText().toString());

        // Once logged out the privacy link is visible again; tapping it starts WebActivity on the
        // privacy page with a back button.
        dialog.findViewById(R.id.dialog_login_privacy).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/privacy.html", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("hasBackBtn", false));
    }

    @Test
    public void aDeniedCancelledOrFailedAnswerShowsItsMessage() throws Exception {
        LoginDialog dialog = open();
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        String[] messages = {"用户拒绝授权", "用户取消", "微信登录错误"};
        // Each non-OK code shows its own message in the name field, leaves no loading dialog, and
        // sends nothing to the server.
        for (int i = 0; i < codes.length; i++) {
            weChatLogin(dialog, codes[i], null);
            assertEquals(messages[i], dialog.userName.getText().toString());
            assertFalse(dialog.loadingDialog.isShowing());
        }
        // After 1.5 seconds the last message gives way to the logged-out label.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("未登录", dialog.userName.getText().toString());
        assertTrue(server.list("logins").isEmpty());
        assertNull(User.getInstance().getUserObj());

        // the server refuses the code: the loading dialog goes and the error shows
        server.route("/login/wechat", request -> StubServer.fail(1001, "授权码已失效"));
        // With the route failing, the OK answer still reaches the server, but the dialog shows its
        // own generic server error, not the server's message, and stores no user.
        weChatLogin(dialog, BaseResp.ErrCode.ERR_OK, "wx-code-old");
        waitFor(() -> !dialog.loadingDialog.isShowing());
        assertEquals("服务器超时，请重试!", dialog.userName.getText().toString());
        assertNull(User.getInstance().getUserObj());

        // without WeChat on the phone: a toast, and the loading dialog goes as well
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        dialog.loginButton.performClick();
        assertEquals("您的设备未安装微信客户端", lastToast());
        assertFalse(dialog.loadingDialog.isShowing());
        // The test also expects no receiver to be left registered for FROM_WXACTIVITY after this
        // attempt.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("FROM_WXACTIVITY")).isEmpty());
    }
}
