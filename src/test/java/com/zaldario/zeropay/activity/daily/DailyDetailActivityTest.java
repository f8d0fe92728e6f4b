/*
 * Runs DailyDetailActivity for item id 1 against the test server: header figures and star rows,
 * rule text and picture sizing, paged comments loaded by scrolling, comments and replies with and
 * without a login, the score dialog, WeChat sharing and the bottom button. open() waits until
 * comments is set, so each check starts after the first comment page has arrived. stars() reads
 * back the resource each star was created from. Sign-in, toasts and the server's recorded posts
 * come from TestSupport.
 */
package com.zaldario.zeropay.activity.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;
import com.zaldario.zeropay.bean.Comment;
import com.zaldario.zeropay.bean.User;
import com.zaldario.zeropay.view.StarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import unnamed.LoginDialog;
import unnamed.SpUtils;

public class DailyDetailActivityTest extends TestSupport {

    private DailyDetailActivity open() throws Exception {
        DailyDetailActivity activity = Robolectric.buildActivity(DailyDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        // Comments load asynchronously, and a non-null comments field marks the first page as
        // bound.
        waitFor(() -> activity.comments != null);
        return activity;
    }

    /** F, H, E for each full, half and empty star. */
    private static String stars(StarView view) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            // getCreatedFromResId gives the resource the drawable came from, and any resource
            // other than full or half counts as E.
            int res = shadowOf(((ImageView) view.getChildAt(i)).getDrawable()).getCreatedFromResId();
            shown.append(res == R.mipmap.star_full ? 'F' : res == R.mipmap.star_half ? 'H' : 'E');
        }
        return shown.toString();
    }

    private static void send(DailyDetailActivity activity, String text) {
        activity.commentEdit.setText(text);
        // Triggering IME_ACTION_SEND runs the same editor listener as the keyboard's send key, so
        // both empty-text checks and posting go through it.
        activity.commentEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void detailShowsHeaderRulesAndPagesOfComments() throws Exception {
        DailyDetailActivity activity = open();
        assertEquals("21天早起打卡 ¥99", text(activity, R.id.daily_activity_header_title));
        assertEquals("11.11元/小时", text(activity, R.id.daily_activity_header_salary));
        assertEquals("128人参与", text(activity, R.id.daily_activity_header_people));
        // 29 / 4 = 7.25 and 14 / 4 = 3.5, two points a star
        assertEquals("7.3", text(activity, R.id.daily_activity_header_evaluate_tv));
        assertEquals("FFFHE", stars(activity.findViewById(R.id.daily_activity_header_evaluate_star)));
        assertEquals("3.5", text(activity, R.id.daily_activity_header_diffi_tv));
        assertEquals("FFEEE", stars(activity.findViewById(R.id.daily_activity_header_diffi_star)));
        LinearLayout rules = activity.findViewById(R.id.rule_layout);
        assertEquals(5, rules.getChildCount());
        assertEquals("活动规则", ((TextView) rules.getChildAt(0)).getText().toString());
        assertTrue(((TextView) rules.getChildAt(1)).getText().toString().startsWith("购买闹钟"));
        assertTrue(rules.getChildAt(2) instanceof ImageView);

        ViewGroup list = activity.findViewById(R.id.daily_activity_comment_rv);
        // The first page fills 15 rows: row 1 shows the top marker and row 2 does not.
        assertEquals(15, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.comm_item_is_top).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.comm_item_is_top).getVisibility());
        NestedScrollView scroll = activity.findViewById(R.id.daily_activity_scrollview);
        // A fixed 480x800 frame gives the scroll view a bottom; scrolling to 1_000_000 clamps
        // there, and reaching it loads the next page.
        scroll.layout(0, 0, 480, 800);
        scroll.scrollTo(0, 1_000_000);
        waitFor(() -> list.getChildCount() == 18);
        assertEquals("共18条评论", text(activity, R.id.daily_activity_comment_count));
        // After two loaded pages the counter stands at 3.
        assertEquals(3, activity.page);
        // Scrolling back up and to the bottom again, with all 18 comments shown, must not fetch
        // more: the sleep and idle let any such request finish, and page stays 3.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1_000_000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.page);

        activity.findViewById(R.id.daily_activity_header_question).performClick();
        Dialog salary = ShadowDialog.getLatestDialog();
        // The dialog's views are found under its android.R.id.content view.
        assertEquals("时薪说明", text(salary.findViewById(android.R.id.content), R.id.salary_title));
        assertTrue(text(salary.findViewById(android.R.id.content), R.id.salary_content).startsWith("时薪评估"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ruleTextAndPicturesAreSizedForTheScreen() throws Exception {
        DailyDetailActivity activity = open();
        LinearLayout rules = activity.findViewById(R.id.rule_layout);
        // 15sp and 14sp at two pixels a point
        assertEquals(30f, ((TextView) rules.getChildAt(0)).getTextSize(), 0f);
        assertEquals(28f, ((TextView) rules.getChildAt(1)).getTextSize(), 0f);
        ImageView picture = (ImageView) rules.getChildAt(2);
        // The picture arrives asynchronously; with 15dp being 30 pixels, it spans 720 - 60 = 660
        // pixels, so its 80x40 shape gives 660 * 40 / 80 = 330.
        waitFor(() -> picture.getDrawable() != null);
        // the 80x40 picture across the rules: the screen's 720 pixels less 15dp each side
        assertEquals(330, picture.getLayoutParams().height);
        // opened again, the picture comes from memory at once, before the new view is laid out
        ImageView again = (ImageView) ((LinearLayout) open().findViewById(R.id.rule_layout)).getChildAt(2);
        waitFor(() -> again.getDrawable() != null);
        assertEquals(330, again.getLayoutParams().height);
    }

    @Test
    public void commentsAndRepliesGoToTheirThreadAndNeedALogin() throws Exception {
        // a new user signs in with WeChat, as the app's login dialog does it
        installWeChat();
        // LoginDialog needs an activity to attach to, so a plain Activity is built to host it.
        LoginDialog login = new LoginDialog(Robolectric.buildActivity(Activity.class).setup().get());
        login.show();
        weChatLogin(login, BaseResp.ErrCode.ERR_OK, "wx-new-user");
        // The login completes asynchronously, and the User singleton holding a user object marks
        // it done.
        waitFor(() -> User.getInstance().getUserObj() != null);
        DailyDetailActivity activity = open();
        send(activity, "");
        assertEquals("输入内容不能为空!", lastToast());
        // Text made only of the reply prefix counts as an empty reply and gets its own toast,
        // distinct from the empty-comment one.
        send(activity, "回复阿杰:");
        assertEquals("回复内容不能为空", lastToast());

        // a reply to a comment of the second page lands under that comment
        ViewGroup list = activity.findViewById(R.id.daily_activity_comment_rv);
        NestedScrollView scroll = activity.findViewById(R.id.daily_activity_scrollview);
        scroll.layout(0, 0, 480, 800);
        scroll.scrollTo(0, 1_000_000);
        waitFor(() -> list.getChildCount() == 18);
        // Row 16 comes from the second page; tapping its first line makes it the reply target and
        // sets the hint.
        list.getChildAt(16).findViewById(R.id.comm_item_first).performClick();
        assertEquals("回复Momo:", activity.replyHint.getText().toString());
        send(activity, "音量可以调");
        waitFor(() -> "回复成功!".equals(lastToast()));
        ViewGroup under = list.getChildAt(16).findViewById(R.id.comm_item_son_container);
        assertTrue(text(under.getChildAt(0), R.id.comm_item_son_content).contains("音量可以调"));

        // With no reply target left, the text posts as a new top-level comment, inserted as row 2
        // and raising the total from 18 to 19.
        send(activity, "今天也早起了");
        waitFor(() -> "评论成功!".equals(lastToast()));
        assertEquals(19, list.getChildCount());
        assertTrue(text(list.getChildAt(2), R.id.comm_item_cotent).startsWith("今天也早起了"));
        assertEquals(19, activity.comments.data.total);

        // a reply to a reply (id 131 in thread 101) goes to the thread's root
        ViewGroup replies = list.getChildAt(1).findViewById(R.id.comm_item_son_container);
        replies.getChildAt(0).performClick();
        assertEquals("回复阿杰:", activity.replyHint.getText().toString());
        send(activity, "收到+1");
        // Three posts by now: the reply to Momo's comment, the top-level comment and the reply
        // inside thread 101.
        waitFor(() -> server.list("daily_comments").size() == 3);
        List<Map<String, Object>> posted = server.list("daily_comments");
        // The first reply's pid is 104, the commented row's id; the top-level comment has pid 0;
        // the reply to reply 131 carries the root id 101 and names the person replied to under
        // content's at.
        assertEquals(104, posted.get(0).get("pid"));
        assertEquals(0, posted.get(1).get("pid"));
        assertEquals(101, posted.get(2).get("pid"));
        assertEquals("阿杰", ((Map<?, ?>) posted.get(2).get("content")).get("at"));
        // The posted user map holds the nickname of the user who signed in through WeChat above.
        assertEquals("小零", ((Map<?, ?>) posted.get(1).get("user")).get("nickname"));
        waitFor(() -> "回复成功!".equals(lastToast()));
        list.getChildAt(1).findViewById(R.id.comm_item_son_blue_word).performClick();
        assertTrue(text(replies.getChildAt(1), R.id.comm_item_son_content).contains("收到+1"));

        // a reply to a comment below the new one goes under that comment, not one place above
        list.getChildAt(3).findViewById(R.id.comm_item_first).performClick();
        send(activity, "同感");
        // replyPosition returns to -1 once the reply is stored. Because the new comment now sits
        // at index 2, the reply must land at index 3, and index 2's comments staying null shows no
        // off-by-one.
        waitFor(() -> activity.replyPosition == -1);
        assertNull(activity.comments.data.data.get(2).comments);
        List<Comment.DataBeanX.DataBean.CommentsBean> under3 = activity.comments.data.data.get(3).comments;
        assertEquals("同感", under3.get(under3.size() - 1).content.content);

        // Writing an empty user into SpUtils drops the stored login, so the next activity treats
        // the visitor as signed out.
        SpUtils.put("user", "");
        DailyDetailActivity loggedOut = open();
        send(loggedOut, "匿名评论");
        assertEquals("请先登录!", lastToast());
        // Still four posts, the three above plus 同感, so the signed-out comment was never sent.
        assertEquals(4, server.list("daily_comments").size());
    }

    @Test
    public void scoresOpenWithTheUsersOwnAndAreSent() throws Exception {
        signIn("tk-daily-7", 7);
        DailyDetailActivity activity = open();
        activity.findViewById(R.id.daily_activity_header_me_too).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_pro_star) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        StarView pro = dialog.findViewById(R.id.score_pro_star);
        // Laying the star view out at 500x50 gives it a width, so the touch's x of 170 falls on a
        // definite star.
        layOut(pro, 500, 50);
        // the right half of the second star: four points
        pro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 170, 10, 0));
        dialog.findViewById(R.id.score_confirm).performClick();
        waitFor(() -> "评分成功!".equals(lastToast()));
        Map<String, Object> stored = server.<Map<String, Object>>list("daily_scores").get(0);
        assertEquals(4, stored.get("pro_score"));
        // The difficulty row was never touched, so it is sent as 0.
        assertEquals(0, stored.get("dif_score"));

        // Advancing the main looper by two seconds runs the delayed work left from the first
        // dialog before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.daily_activity_header_diffi_star).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.score_pro_value) != null);
        // The reopened dialog starts from the user's stored score of 4, shown as two full stars at
        // two points a star.
        assertEquals("4", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.score_pro_value));
        assertEquals("FFEEE", stars(ShadowDialog.getLatestDialog().findViewById(R.id.score_pro_star)));
    }

    @Test
    public void shareSendsTheWeChatRequestForThePageOnlyWithAToken() throws Exception {
        DailyDetailActivity activity = open();
        View share = activity.findViewById(R.id.daily_activity_toobar_share);
        share.performClick();
        // Sharing without a login token stops at the toast and starts nothing.
        assertEquals("请先登录!", lastToast());

        installWeChat();
        // keeps the SDK from asking mp.weixin.qq.com for share rules: it skips that without the permission
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = new String[0];

        signIn("tk-daily-7", 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_wechat).performClick();
        waitFor(() -> !dialog.isShowing());
        // The WeChat SDK hands the request to an activity in the com.tencent.mm package, carrying
        // it in the intent extras.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilding the Req from those extras exposes the scene, page URL, title and thumbnail
        // that were sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://share.example/daily/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("21天早起打卡", req.message.title);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void bottomButtonOpensTheShopUntilItReadsSend() throws Exception {
        signIn("tk-daily-7", 7);
        DailyDetailActivity activity = open();
        TextView button = activity.findViewById(R.id.daily_activity_link_btn);
        assertEquals("去购买", button.getText().toString());
        button.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The 去购买 state opens the item's shop URL with ACTION_VIEW.
        assertEquals("https://shop.example/item/1", shop.getDataString());

        // the keyboard's coming up turns it into 发送
        button.setText(R.string.link_btn_send);
        activity.commentEdit.setText("按钮发送的评论");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        waitFor(() -> server.list("daily_comments").size() == 1);
        // No shop intent was started on the send path.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
