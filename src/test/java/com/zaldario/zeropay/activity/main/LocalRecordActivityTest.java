/*
 * Checks the local event log screen. Events logged through Analytics are listed, and a date range
 * picked with the time picker filters them. pick taps a date field, checks that the picker dialog
 * is showing and sets the date on it, which the field then shows. The test sets only an end a week
 * back to get the range error. It then sets a start one day earlier to get an empty result, since
 * both events were logged today.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import unnamed.Analytics;

public class LocalRecordActivityTest extends TestSupport {

    /** Picks the date through the time picker shown for the view. */
    private static void pick(LocalRecordActivity activity, int viewId, Calendar date) {
        activity.findViewById(viewId).performClick();
        assertTrue(activity.timePicker.getDialog().isShowing());
        // Calendar months are zero-based, as updateDate expects, so they pass through unchanged.
        activity.timePicker.picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void loggedEventsAreListedForThePickedRange() throws Exception {
        signIn("tk-daily-7", 7);
        Analytics.getInstance().logEvent("进入打卡记录界面", "");
        Analytics.getInstance().logEvent("绑定银行卡成功", "账户信息:张三");
        LocalRecordActivity activity = Robolectric.buildActivity(LocalRecordActivity.class,
                new Intent().putExtra("card_no", "ZP20240301007")).setup().get();
        assertEquals("绑定产品序列号：ZP20240301007", text(activity, R.id.tv_pro_id));
        RecyclerView list = openList(activity, R.id.local_record_rv);
        // Both logged events are listed, in the order they were logged.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("绑定银行卡成功", text(list.getChildAt(1), R.id.local_rv_item_action));
        assertEquals("账户信息:张三", text(list.getChildAt(1), R.id.local_rv_item_result));

        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        pick(activity, R.id.local_record_end_time, lastWeek);
        TextView end = activity.findViewById(R.id.local_record_end_time);
        assertEquals(activity.dateFormat.format(lastWeek.getTime()), end.getText().toString());
        activity.findViewById(R.id.local_record_query_btn).performClick();
        // Only the end has been picked, a week back, so the query is refused with the range error.
        assertEquals("开始时间、截止时间错误,请重新选择!", lastToast());

        lastWeek.add(Calendar.DAY_OF_MONTH, -1);
        // A start one day before the end makes a valid range, but both events fall after it.
        pick(activity, R.id.local_record_start_time, lastWeek);
        activity.findViewById(R.id.local_record_query_btn).performClick();
        assertEquals("查询结果为空!", lastToast());
        assertEquals(View.GONE, list.getVisibility());
    }
}
