/*
 * Shows locally stored records for the current user between two dates chosen with a day-precision
 * picker. initData fills the user header and sets the range to yesterday through today. It runs
 * queryRecords once after layout and again on each tap of the query button. One shared
 * TimePickerView serves both date fields; pickerTarget, set by whichever field was tapped, tells
 * the change listener which field to rewrite. Dates are stored as yyyy-MM-dd text in the two
 * views; queryRecords parses that text to check the range and passes the same strings to
 * Analytics.getRecords.
 */
package com.zaldario.zeropay.activity.main;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;
import com.zaldario.zeropay.adapter.LocalRecordRvAdapter;
import com.zaldario.zeropay.bean.User;
import com.zaldario.zeropay.view.JXToolBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.ApiClient;
import unnamed.Analytics;
import unnamed.CrashReporter;

public class LocalRecordActivity extends BaseActivity {

    public String logTag = "zhu";
    /**
     * 0 targets the start field and 1 the end field; any value other than 0 writes the end field.
     */
    public int pickerTarget = 0;
    /**
     * One format is shared by display, parsing and the record query, so changing it also changes
     * the strings getRecords receives.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public TimePickerView timePicker;
    public TextView startTimeView;
    public TextView endTimeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_record;
    }

    @Override
    public void initData() {
        JXToolBar toolbar = findViewById(R.id.local_record_toobar);
        toolbar.setBackClickListener(v -> finish());

        //查询查用户昵称和绑定产品的序列号
        initUserInfo();

        //数据库存总条目数量
        int total = Analytics.getInstance().getRecordCount();
        Log.d(logTag, "数据库总条目数量:" + total);

        initTimePicker();
        startTimeView = findViewById(R.id.local_record_start_time);
        endTimeView = findViewById(R.id.local_record_end_time);
        //获取昨天和今天的日期,昨天的是默认开始时间,今天的是默认结束时间
        String yestodayDate = dateFormat.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        startTimeView.setText(yestodayDate);
        String todayDate = dateFormat.format(System.currentTimeMillis());
        endTimeView.setText(todayDate);

        startTimeView.setOnClickListener(v -> {
            pickerTarget = 0;
            try {
                String startTime = startTimeView.getText().toString();
                // The picker opens on the date currently shown; if the field fails to parse, the
                // error is logged and the picker does not open.
                Date date = dateFormat.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                timePicker.setDate(calendar);
                timePicker.show(v);
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
        });
        endTimeView.setOnClickListener(v -> {
            pickerTarget = 1;
            try {
                String endTime = endTimeView.getText().toString();
                Date date = dateFormat.parse(endTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                timePicker.setDate(calendar);
                timePicker.show(v);
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
        });
        Button queryButton = findViewById(R.id.local_record_query_btn);
        queryButton.setOnClickListener(v -> {
            queryRecords();
        });
        // Posted so the first query runs after layout, showing yesterday-to-today records as soon
        // as the screen opens.
        queryButton.post(()->{
            queryRecords();
        });
    }

    public final void initTimePicker() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(LocalRecordActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i(logTag, "onTimeSelect");
            }
        });
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            // The fields update live on every wheel change rather than on confirm, since
            // onTimeSelect only logs.
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i(logTag, "onTimeSelectChanged");
                long dateTime = date.getTime();
                String dateStr = dateFormat.format(dateTime);
                if (pickerTarget == 0) {
                    startTimeView.setText(dateStr);
                } else {
                    endTimeView.setText(dateStr);
                }
            }
        });

        // Only the year, month and day wheels are shown; hour, minute and second are turned off.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.isDialog(true);
        timePickerBuilder.addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(logTag, "onCancelClickListener");
            }
        });
        timePickerBuilder.setItemVisibleCount(5);
        timePickerBuilder.setLineSpacingMultiplier(2.0f);
        timePickerBuilder.isAlphaGradient(true);
        timePicker = timePickerBuilder.build();
        // A dialog exists because isDialog(true) was set. Its container is stretched to full width
        // and pinned to the bottom with a slide animation and a 0.3 dim.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    public final void initUserInfo() {
        TextView tv_nickname = findViewById(R.id.tv_nickanme);
        TextView tv_order = findViewById(R.id.tv_pro_id);
        User user = User.getInstance().getUserObj();
        // card_no comes from the launching intent; the crash reporter receives the user name and
        // card number joined into one string.
        String card_no = getIntent().getStringExtra("card_no");
        tv_nickname.setText("用户名：" + user.name);
        tv_order.setText("绑定产品序列号：" + card_no);
        //设置上报,crash信息
        CrashReporter.getInstance().setUserInfo(this, user.name + card_no);
    }

    /**
     * 查询
     */
    public final void queryRecords() {
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        Log.i(logTag, "开始时间: " + startTime + " 结束时间; " + endTime);
        try {
            // Both dates parse to midnight, so equal dates pass the check. A parse failure skips
            // the check, and the query still runs with the raw text.
            long start = dateFormat.parse(startTime).getTime();
            long end = dateFormat.parse(endTime).getTime();
            if (start > end) {
                ToastUtils.show("开始时间、截止时间错误,请重新选择!");
                return;
            }
        } catch (Exception e) {
        }

        int userId = ApiClient.getInstance().getCurrentUserId();
        List records = Analytics.getInstance().getRecords(userId, startTime, endTime);
        RecyclerView recyclerView = findViewById(R.id.local_record_rv);
        // Each non-empty result rebuilds the layout manager and adapter; the loading dialog then
        // stays for a fixed 2 seconds, however long rendering takes.
        if (records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new LocalRecordRvAdapter(this, records));
            showLoadingDialog();
            Handler handler = new Handler();
            handler.postDelayed(()->{
                dismissLoadingDialog();
            },2000);
        } else {
            // An empty result hides the list, so rows from an earlier query are not left on
            // screen.
            recyclerView.setVisibility(View.GONE);
            ToastUtils.show("查询结果为空!");
        }
    }
}
