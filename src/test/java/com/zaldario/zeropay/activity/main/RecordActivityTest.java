/*
 * Checks the sign-in record list. A header row with the user's name, product number and today's
 * date comes first, followed by one row per sign-in of the signed-in user. The toolbar subtitle
 * opens the local record screen with that product number. When the user has no sign-ins, the list
 * keeps only the header and the empty tip shows.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;
import com.zaldario.zeropay.view.JXToolBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import stubserver.StubServer;

public class RecordActivityTest extends TestSupport {

    @Test
    public void recordsShowUnderTheUserHeaderAndTheSubtitleOpensLocalRecords() throws Exception {
        signIn("tk-daily-7", 7);
        SignInActivity signing = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("data", "{\"type\":\"clock\"}")).setup().get();
        // A real sign-in through the sign-in screen makes today's record.
        signing.findViewById(R.id.tv_sign_in).performClick();
        waitFor(() -> signing.signedIn);
        server.list("finished").add(Map.of("user_id", 7, "type", "clock", "time", "2024-03-01 06:52:10"));
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView list = openList(activity, R.id.sign_record_rv);
        // The header plus two records: the one added by hand and today's.
        assertEquals(3, list.getAdapter().getItemCount());
        View header = list.getChildAt(0);
        assertEquals("张三", text(header, R.id.record_rv_item_user_name));
        assertEquals("绑定产品序列号：ZP00000000007", text(header, R.id.record_rv_item_card_number));
        assertEquals("当前时间:" + StubServer.today(), text(header, R.id.record_rv_item_date));
        // The older record comes first, so today's record is row 2 and counted as day 2.
        assertEquals("2024-03-01 06:52:10", text(list.getChildAt(1), R.id.record_rv_item_avatar_time));
        assertEquals("第2天打卡", text(list.getChildAt(2), R.id.record_rv_item_index_day));
        assertTrue(text(list.getChildAt(2), R.id.record_rv_item_avatar_time).startsWith(StubServer.today()));
        assertEquals("早起打卡", text(list.getChildAt(2), R.id.record_rv_item_proof));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_record_tip).getVisibility());

        ((JXToolBar) activity.findViewById(R.id.sign_record_toobar)).subtitleView.performClick();
        Intent local = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalRecordActivity.class.getName(), local.getComponent().getClassName());
        // The product number shown in the header is passed on as card_no.
        assertEquals("ZP00000000007", local.getStringExtra("card_no"));
    }

    @Test
    public void noRecordsShowsTheTip() throws Exception {
        // This record belongs to user 7 while user 8 is signed in, so it isn't listed.
        server.list("finished").add(Map.of("user_id", 7, "type", "clock", "time", "2024-03-01 06:52:10"));
        signIn("tk-daily-8", 8);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals(1, openList(activity, R.id.sign_record_rv).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_record_tip).getVisibility());
    }
}
