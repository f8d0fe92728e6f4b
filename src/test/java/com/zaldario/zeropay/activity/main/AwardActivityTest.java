package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.SpUtils;
import unnamed.TipDialog;

public class AwardActivityTest extends TestSupport {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Opens the awards as the page's jumpTo does, with the day reached in "data". */
    private AwardActivity open(int day) throws Exception {
        Intent intent = new Intent().putExtra("data", "{\"day\":" + day + "}");
        AwardActivity activity = Robolectric.buildActivity(AwardActivity.class, intent).setup().get();
        waitFor(() -> activity.awardRecyclerView.getAdapter() != null);
        layOut(activity.awardRecyclerView, 1080, 4000);
        return activity;
    }

    private static View row(AwardActivity activity, int position) {
        RecyclerView.ViewHolder holder = activity.awardRecyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String look(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "-";
        }
        if (view.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) view.getBackground()).getColor() == 0xFFFB4645 ? "red" : "grey";
        }
        int id = shadowOf(view.getBackground()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    @Test
    public void theListShowsTheDayProgressAndAnItemPastTheDayDoesNothing() throws Exception {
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

        // Day 5 is past day 4: no claim; the claim of day 1 that follows is the only one.
        row(activity, 4).findViewById(R.id.task_item_btn).performClick();
        row(activity, 0).findViewById(R.id.task_item_btn).performClick();
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(Arrays.asList("1"), server.list("claims"));
    }

    @Test
    public void eachClaimCodeOpensItsBankPageOrShowsTheServersMessage() throws Exception {
        signIn("tk-7", 7);
        AwardActivity activity = open(7);
        String[] expected = {
                "0 null null null 1 null", // 1102 (no card yet): the form, empty
                "0 null null null 2 6222021234567890128", // 0: the form, with the card
                "1 30 22 领取已超时 null null", // 1103
                "1 30 20 已发放至您的账户 null null", // 1104
                "1 32 20 {\"bank\":\"中国工商银行\",\"bank_no\":\"6222 **** **** 3445\",\"deal_time\":\"2024-05-06 10:20:30\"} null null",
                "0 null null null 6 6222020200112233440"}; // 1106: the form, with the data to correct
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) {
                server.store.put("bank:tk-7", Collections.singletonMap("number", "6222021234567890128"));
            }
            row(activity, i).findViewById(R.id.task_item_btn).performClick();
            waitFor(() -> app.peekNextStartedActivity() != null);
            Intent intent = app.getNextStartedActivity();
            assertEquals(BankActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("index", -1));
            AwardItemBean.DataBean item = (AwardItemBean.DataBean) intent.getSerializableExtra("item");
            String data = intent.getStringExtra("data");
            assertEquals(expected[i], intent.getIntExtra("fragmentType", -1) + " "
                    + (intent.hasExtra("msgType") ? intent.getIntExtra("msgType", 0) : null) + " "
                    + (intent.hasExtra("iconType") ? intent.getIntExtra("iconType", 0) : null) + " "
                    + intent.getStringExtra("msg") + " " + (item == null ? null : item.tag) + " "
                    + (data == null ? null : data.replaceAll(".*\"number\":\"(\\d+)\".*", "$1")));
        }

        row(activity, 6).findViewById(R.id.task_item_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals("今日奖励已领完，请明天再来", ((TipDialog) ShadowDialog.getLatestDialog()).message);
        assertNull(app.getNextStartedActivity());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), server.list("claims"));
    }

    @Test
    public void rulesOpenTheCurrentActivitysRulePage() throws Exception {
        SpUtils.put("mainDataKey", "{\"code\":0,\"data\":{\"list\":[{\"id\":2,\"jump_url\":\"http://a.example\"},"
                + "{\"id\":3,\"jump_url\":\"http://b.example\"}]}}");
        SpUtils.put("currentActivityId", 3);
        open(1).findViewById(R.id.award_rules).performClick();
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://b.example/rule?isMobile=ture", intent.getStringExtra("url"));
        assertTrue(server.list("claims").isEmpty());
    }
}
