/*
 * Checks the bank card screen against the StubServer: form validation, binding a card, claiming an
 * award, a prefilled stored card, a lost connection and the status view. open always adds the
 * award item (amount 5, tag 3) and index 2 to whatever intent it gets, so the title and the claim
 * refer to that item. fill types the three fields and taps submit. refusal then reads the tip
 * dialog that a rejected form shows.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;
import com.zaldario.zeropay.bean.AwardItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.TipDialog;

public class BankActivityTest extends TestSupport {

    private static BankActivity open(Intent intent) {
        AwardItemBean.DataBean item = new AwardItemBean.DataBean();
        item.num = 5;
        item.tag = 3;
        return Robolectric.buildActivity(BankActivity.class, intent.putExtra("item", item).putExtra("index", 2)).setup().get();
    }

    private static void fill(BankActivity activity, String name, String number, String bank) {
        ((EditText) activity.findViewById(R.id.fragment_bank_name)).setText(name);
        ((EditText) activity.findViewById(R.id.fragment_bank_number)).setText(number);
        ((EditText) activity.findViewById(R.id.fragment_bank_belong)).setText(bank);
        // Advances the main looper two seconds before each tap, so the many taps of one test are
        // spaced apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.bank_commit_btn).performClick();
    }

    private static String refusal(BankActivity activity, String name, String number, String bank) {
        fill(activity, name, number, bank);
        // Meant for rejected input only. Accepted input shows the bind confirm dialog instead,
        // which the first test goes on to tap.
        return ((TipDialog) ShadowDialog.getLatestDialog()).message;
    }

    @Test
    public void aBoundCardLocksTheFormAndClaimsTheAward() throws Exception {
        signIn("tk-daily-7", 7);
        BankActivity activity = open(new Intent());
        // The title is built from the item's tag 3 and amount 5.
        assertEquals("关卡3（奖励5元）", text(activity, R.id.bank_title));
        String card = "6222021234567890128";
        // Each call breaks one rule and gets that rule's message: empty name, a digit in the name,
        // a letter in the name, a malformed number, an empty bank.
        assertEquals("名字输入不能为空", refusal(activity, "", card, "招商银行"));
        assertEquals("姓名不能包含数字", refusal(activity, "张3", card, "招商银行"));
        assertEquals("姓名不能包含字母", refusal(activity, "Zhang三", card, "招商银行"));
        // This number differs from the accepted one only in its last digit, yet it is refused as
        // malformed.
        assertEquals("银行卡号输入格式不正确", refusal(activity, "张三", "6222021234567890123", "招商银行"));
        assertEquals("所属银行输入不能为空", refusal(activity, "张三", card, ""));

        ((EditText) activity.findViewById(R.id.fragment_bank_origin)).setText("深圳分行");
        fill(activity, "张三", card, "招商银行");
        // Confirming sends the bind, and the button switching to the claim text shows that the
        // bind went through.
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_confirm).performClick();
        waitFor(() -> "申请领取".equals(text(activity, R.id.bank_commit_btn)));
        // The server keeps the bound card under "bank:" plus the token, including the branch typed
        // into the origin field.
        Map<?, ?> bound = (Map<?, ?>) server.store.get("bank:tk-daily-7");
        assertEquals(card, bound.get("number"));
        assertEquals("深圳分行", bound.get("origin_bank"));
        // A bound card locks the form, including the optional branch field.
        assertFalse(activity.findViewById(R.id.fragment_bank_name).isFocusable());
        assertFalse(activity.findViewById(R.id.fragment_bank_origin).isFocusable());

        // the screen shows whatever the server answers this claim
        String[] answer = new String[1];
        // Claims tag 3 directly through the client and keeps the answer's msg. The screen's own
        // claim of the same tag must then show this same text.
        ApiClient.getInstance().claimAward(Collections.singletonMap("tag", "3"), body -> answer[0] = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("msg").getAsString(), e -> { });
        waitFor(() -> answer[0] != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.bank_commit_btn).performClick();
        // The status tip view exists only once the status view has replaced the form.
        waitFor(() -> activity.findViewById(R.id.fragment_status_tip) != null);
        assertEquals(answer[0], text(activity, R.id.fragment_status_tip));
    }

    @Test
    public void aStoredCardIsPrefilledAndLocked() {
        BankActivity activity = open(new Intent().putExtra("data",
                "{\"name\":\"张三\",\"number\":\"6222021234567890128\",\"belong_bank\":\"招商银行\",\"origin_bank\":\"\"}"));
        assertEquals("6222021234567890128", text(activity, R.id.fragment_bank_number));
        // The bank field is locked, while the empty branch in the stored card leaves the branch
        // field editable. The button already offers the claim.
        assertFalse(activity.findViewById(R.id.fragment_bank_belong).isFocusable());
        assertTrue(activity.findViewById(R.id.fragment_bank_origin).isFocusable());
        assertEquals("申请领取", text(activity, R.id.bank_commit_btn));
    }

    @Test
    public void aClaimThatCannotReachTheServerSaysSo() throws Exception {
        BankActivity activity = open(new Intent().putExtra("data",
                "{\"name\":\"张三\",\"number\":\"6222021234567890128\",\"belong_bank\":\"招商银行\"}"));
        // The server stops only after the screen is built, so only the claim fails to connect.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.bank_commit_btn).performClick();
        waitFor(() -> lastToast() != null);
        // The toast carries the exception text, which names the connection failure.
        assertTrue(lastToast().contains("ConnectException"));
    }

    @Test
    public void statusShowsItsIconAndAListResultItsDetails() {
        // Pairs of icon type and the image it should show. Type 21 maps to no image at all.
        int[][] icons = {{24, R.mipmap.error_red}, {22, R.mipmap.warning}, {20, R.mipmap.complete}, {21, 0}};
        for (int[] icon : icons) {
            BankActivity activity = open(new Intent().putExtra("fragmentType", 1).putExtra("msgType", 32).putExtra("iconType", icon[0])
                    .putExtra("msg", "{\"bank\":\"招商银行\",\"bank_no\":\"T20240310001\",\"deal_time\":\"2024-03-10 12:00\"}"));
            Drawable shown = ((ImageView) activity.findViewById(R.id.fragment_status_img)).getDrawable();
            if (icon[1] == 0) {
                assertNull(shown);
            } else {
                assertEquals(icon[1], shadowOf(shown).getCreatedFromResId());
            }
            // With msgType 32, msg is read as JSON: bank_no fills the order number and deal_time
            // fills the time, whatever the icon.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_status_list_p).getVisibility());
            assertEquals("T20240310001", text(activity, R.id.fragment_status_list_order_number));
            assertEquals("2024-03-10 12:00", text(activity, R.id.fragment_status_list_time));
        }
    }
}
