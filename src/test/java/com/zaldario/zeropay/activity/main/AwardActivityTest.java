/*
 * Drives the award list screen against the StubServer. Each test signs a user in, seeds sign-in
 * records and a bank card through the same calls the app uses, opens the list at the day reached,
 * then reads what the rows show or where a claim tap leads. The helpers work in one direction.
 * open lays the list out so that row can find each holder. look turns a view's visibility and
 * background into one short word. claim taps a row and reduces the resulting BankActivity intent,
 * or the tip dialog shown instead, to one string that can be compared.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;
import com.zaldario.zeropay.bean.AwardItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import unnamed.ApiClient;
import unnamed.SpUtils;
import unnamed.TipDialog;

public class AwardActivityTest extends TestSupport {
    /**
     * Shadow of the application, used to read and consume the screens the award list starts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Opens the awards as the page's jumpTo does, with the day reached in "data". */
    private AwardActivity open(int day) throws Exception {
        Intent intent = new Intent().putExtra("data", "{\"day\":" + day + "}");
        AwardActivity activity = Robolectric.buildActivity(AwardActivity.class, intent).setup().get();
        // No rows exist to look up until the adapter is set, so layout waits for it.
        waitFor(() -> activity.awardRecyclerView.getAdapter() != null);
        // Lays the list out tall enough that all seven rows get view holders.
        layOut(activity.awardRecyclerView, 1080, 4000);
        return activity;
    }

    private static View row(AwardActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a position that was never laid out, so
        // this throws unless open has laid that row out.
        RecyclerView.ViewHolder holder = activity.awardRecyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String look(View view) {
        // Hidden and gone views both read as "-". Examples are the upper line of the first row and
        // the lower line of the last row.
        if (view.getVisibility() != View.VISIBLE) {
            return "-";
        }
        // Plain colour backgrounds are only split into that one red value and everything else,
        // which reads as "grey".
        if (view.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) view.getBackground()).getColor() == 0xFFFB4645 ? "red" : "grey";
        }
        // Other backgrounds are named by the drawable resource they were inflated from, such as
        // "task_item_ball_red" or "ball_big".
        int id = shadowOf(view.getBackground()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    /** Sign-ins of user 7 from some days ago to some days ago, as /task/finish keeps them. */
    private void signedIn(int fromDaysAgo, int toDaysAgo) {
        // Adds one record per day, counting from the older day to the newer one, both ends
        // included. For example, signedIn(4, 0) adds five records, from four days ago through
        // today. Nothing is added when fromDaysAgo is less than toDaysAgo.
        for (int days = fromDaysAgo; days >= toDaysAgo; days--) {
            server.list("finished").add(Map.of("user_id", 7, "type", "clock", "time", LocalDate.now().minusDays(days) + " 06:30:00"));
        }
    }

    /** Binds a card as the bank form does. */
    private void bindCard(String bank) throws Exception {
        // The LinkedHashMap keeps name, number and bank in this order, which is the order the
        // expected data strings of the claim test list them in.
        Map<String, String> card = new LinkedHashMap<>();
        card.put("name", "张三");
        card.put("number", "6222021234567890128");
        card.put("belong_bank", bank);
        List<String> bound = new ArrayList<>();
        // Errors are dropped, so the test goes on only once the success callback has added an
        // answer.
        ApiClient.getInstance().bindBankCard(card, bound::add, e -> { });
        waitFor(() -> !bound.isEmpty());
    }

    /** Taps the row's claim button: what the BankActivity it opens gets, or the message shown instead. */
    private String claim(AwardActivity activity, int position) throws Exception {
        // The dialog already showing is kept, so that a new one can be told apart from it by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();
        // Moves the main looper's clock two seconds ahead, so each tap comes well after the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(activity, position).findViewById(R.id.task_item_btn).performClick();
        // A tap ends either in a started screen or in a new tip dialog, and either one ends the
        // wait.
        waitFor(() -> app.peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != before);
        // getNextStartedActivity also removes the intent, so the next claim doesn't see this one.
        Intent intent = app.getNextStartedActivity();
        if (intent == null) {
            // When no screen was started, the answer is the tip's text, such as the message for
            // too few days signed in.
            return ((TipDialog) ShadowDialog.getLatestDialog()).message;
        }
        assertEquals(BankActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("index", -1));
        AwardItemBean.DataBean item = (AwardItemBean.DataBean) intent.getSerializableExtra("item");
        // Fields are joined with spaces, and an absent extra prints as null. For example, "1 30 22
        // 领取已超时 null null" reads as fragmentType 1, msgType 30, iconType 22, then the message, no
        // item and no card data.
        return intent.getIntExtra("fragmentType", -1) + " "
                + (intent.hasExtra("msgType") ? intent.getIntExtra("msgType", 0) : null) + " "
                + (intent.hasExtra("iconType") ? intent.getIntExtra("iconType", 0) : null) + " "
                + intent.getStringExtra("msg") + " " + (item == null ? null : item.tag) + " " + intent.getStringExtra("data");
    }

    @Test
    public void theListShowsTheDayProgressAndAnItemPastTheDayDoesNothing() throws Exception {
        signIn("tk-daily-7", 7);
        // Five sign-ins in a row, from four days ago through today.
        signedIn(4, 0);
        bindCard("中国工商银行");
        // With day 4 reached, rows 0 to 2 are red throughout, row 3 has the big ball with a grey
        // line below it, and rows 4 to 6 are grey.
        AwardActivity activity = open(4);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            View row = row(activity, i);
            rows.add(look(row.findViewById(R.id.task_item_line_up)) + " " + look(row.findViewById(R.id.task_item_ball))
                    + " " + look(row.findViewById(R.id.task_item_line_down)) + " " + look(row.findViewById(R.id.task_item_btn)));
        }
        assertEquals(Arrays.asList(
                "- task_item_ball_red red task_item_btn_red",
                "red task_item_ball_red red task_item_btn_red",
                "red task_item_ball_red red task_item_btn_red",
                "red ball_big grey task_item_btn_red",
                "grey task_item_ball_gray grey task_item_btn_gray",
                "grey task_item_ball_gray grey task_item_btn_gray",
                "grey task_item_ball_gray - task_item_btn_gray"), rows);
        assertEquals("连续签到5天", text(row(activity, 4), R.id.task_item_content));
        assertEquals("奖励8元", text(row(activity, 4), R.id.task_item_money));

        // Day 5 is past day 4: no claim (the server would grant it); the claim of day 1 that follows is the only one.
        row(activity, 4).findViewById(R.id.task_item_btn).performClick();
        row(activity, 0).findViewById(R.id.task_item_btn).performClick();
        waitFor(() -> app.peekNextStartedActivity() != null);
        // Only the day 1 tap posted a claim, and its tag matches that row's day.
        assertEquals(1, server.list("claims").size());
        assertEquals(1, server.<Map<String, Object>>list("claims").get(0).get("tag"));
    }

    @Test
    public void eachClaimAnswerFollowsTheUsersSignInsCardAndClaims() throws Exception {
        signIn("tk-daily-7", 7);
        AwardActivity activity = open(7);
        List<String> shown = new ArrayList<>();
        shown.add(claim(activity, 0)); // 1108: never signed in a day
        signedIn(9, 7);
        shown.add(claim(activity, 2)); // 1103: three days in a row, but that run has ended
        signedIn(1, 0);
        shown.add(claim(activity, 1)); // 1102: two days in a row to today, no card
        bindCard("招商银行");
        shown.add(claim(activity, 1)); // 1106: 622202 is a card of 中国工商银行
        bindCard("中国工商银行");
        server.list("claims").add(Map.of("user_id", 8, "tag", 7, "num", 99, "time", StubServer.now()));
        shown.add(claim(activity, 1)); // 1107: another user's claim took today's budget
        // Clearing the claims makes the next tap the user's first claim today. The record it adds
        // is the one the later steps read and back-date.
        server.list("claims").clear();
        shown.add(claim(activity, 1)); // 0
        shown.add(claim(activity, 1)); // 1104: claimed, on its way
        // Back-dating the user's one claim turns the answer into a list status (msgType 32). Its
        // deal time is three days after the claim, and its card number is masked down to the first
        // and last four digits.
        server.<Map<String, Object>>list("claims").get(0).put("time", "2024-05-03 10:20:30");
        shown.add(claim(activity, 1)); // 1105: paid three days after the claim
        // Start of the card data BankActivity gets in "data". After the mismatched bank it holds
        // only name and number; the later answer adds the bank.
        String card = "{\"name\":\"张三\",\"number\":\"6222021234567890128\"";
        assertEquals(Arrays.asList(
                "连续签到天数不足",
                "1 30 22 领取已超时 null null",
                "0 null null null 2 null",
                "0 null null null 2 " + card + "}",
                "今日奖励已领完，请明天再来",
                "0 null null null 2 " + card + ",\"belong_bank\":\"中国工商银行\"}",
                "1 30 20 已发放至您的账户 null null",
                "1 32 20 {\"bank\":\"中国工商银行\",\"bank_no\":\"6222 **** **** 0128\",\"deal_time\":\"2024-05-06 10:20:30\"} null null"), shown);
    }

    @Test
    public void rulesOpenTheCurrentActivitysRulePage() throws Exception {
        // Two activities are stored with their page addresses, and the current id 3 selects the
        // second one, so the rule page is built from its address.
        SpUtils.put("mainDataKey", "{\"code\":0,\"data\":{\"list\":[{\"id\":2,\"jump_url\":\"http://a.example\"},"
                + "{\"id\":3,\"jump_url\":\"http://b.example\"}]}}");
        SpUtils.put("currentActivityId", 3);
        open(1).findViewById(R.id.award_rules).performClick();
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://b.example/rule?isMobile=ture", intent.getStringExtra("url"));
        // Opening the rules posted no claim.
        assertTrue(server.list("claims").isEmpty());
    }
}
