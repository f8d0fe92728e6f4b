/*
 * Shows the user's check-in records. On start it fetches them, parses the response into DakaRecord
 * and builds a list with one header item (avatar, name, card number, date) followed by every
 * record, then hands it to RecordRvAdapter. The toolbar subtitle opens LocalRecordActivity,
 * passing the card number once records are loaded. Back finishes as canceled.
 */
package com.zaldario.zeropay.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.adapter.RecordRvAdapter;
import com.zaldario.zeropay.bean.DakaRecord;
import com.zaldario.zeropay.bean.RecordRvItemHeader;
import com.zaldario.zeropay.bean.User;
import com.zaldario.zeropay.view.JXToolBar;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ApiClient;

/**
 * 打卡记录类
 */
public class RecordActivity extends BaseJumpToActivity {
    public RecyclerView recordList;
    /**
     * Null until the first fetch returns; the subtitle click checks it before reading the card
     * number.
     */
    public DakaRecord   dakaRecord;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in_record;
    }

    @Override
    public void initData() {
        JXToolBar toolbar = findViewById(R.id.sign_record_toobar);
        toolbar.setBackClickListener(v -> handleBack());
        toolbar.setSubtitleClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, LocalRecordActivity.class);
            // Without loaded data, LocalRecordActivity starts with no card_no extra.
            if (dakaRecord != null && dakaRecord.data != null)
                intent.putExtra("card_no", dakaRecord.data.card_no);
            startActivity(intent);
        });
        recordList = findViewById(R.id.sign_record_rv);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // Posted so the analytics event and fetch run after initData returns.
        toolbar.post(() -> {
            Analytics.getInstance().logEvent("进入打卡记录界面", "");
            loadRecords();
        });
    }

    @Override
    public void handleBack() {
        super.finishWithCanceled();
    }

    /**
     * 组装成打卡记录需要的数据格式
     * <param>
     * user    用户信息
     * daka    打卡信息
     * </param>
     */
    public final ArrayList buildItems(User user, DakaRecord daka) {
        ArrayList itemList = new ArrayList();
        itemList.add(new RecordRvItemHeader(user.avatar, user.name, daka.data.card_no, daka.data.date));
        itemList.addAll(daka.data.records);
        return itemList;
    }

    /** 加载打卡记录 */
    public final void loadRecords() {
        // The loading dialog is dismissed on both success and failure.
        showLoadingDialog();
        TextView tip = findViewById(R.id.sign_record_tip);
        ApiClient.getInstance().getSignRecords(response -> {
                    dakaRecord = new Gson().fromJson(response, DakaRecord.class);
                    // An empty record list shows the tip but the adapter is still set, so the
                    // header still appears.
                    if (dakaRecord.data.records.size() == 0) {
                        tip.setVisibility(View.VISIBLE);
                    }
                    User user = User.getInstance().getUserObj();
                    recordList.setAdapter(new RecordRvAdapter(this, buildItems(user, dakaRecord)));
                    dismissLoadingDialog();
                }, throwable -> {
                    // On failure the tip shows an error text and any existing adapter is left in
                    // place.
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("服务器数据错误");
                    dismissLoadingDialog();
                });
    }
}
