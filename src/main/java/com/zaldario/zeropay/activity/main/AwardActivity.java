/*
 * Lists day-based rewards and, when a reward is tapped, asks the server to claim it. The response
 * code decides which BankActivity screen opens. The current day comes from the launching intent,
 * and only rewards whose tag is at or below it can be claimed. The rules button opens a web page
 * for the current activity, taken from main data cached in shared preferences. The list is fetched
 * once in initData and rebuilt by showAwards, whose click listener leads to onAwardClick.
 */
package com.zaldario.zeropay.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.adapter.TaskRvAdapter;
import com.zaldario.zeropay.bean.ActivityExtention;
import com.zaldario.zeropay.bean.ActivityExtentionDelegate;
import com.zaldario.zeropay.bean.AwardItemBean;
import com.zaldario.zeropay.bean.BankActivityType;
import com.zaldario.zeropay.bean.IndexBean;
import com.zaldario.zeropay.bean.SPKeys;
import com.zaldario.zeropay.view.JXToolBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.Logger;
import unnamed.OnSafeClickListener;
import unnamed.SpUtils;
import unnamed.TipDialog;
import unnamed.ToastUtils;

public class AwardActivity extends BaseJumpToActivity implements ActivityExtention, BankActivityType {
    public RecyclerView awardRecyclerView;
    /**
     * Created by setDelegate, which initData calls first because transparentStatusBar uses it a
     * few lines later.
     */
    public ActivityExtentionDelegate extensionDelegate;
    public LinearLayoutManager layoutManager;
    /**
     * Day reached by the user, read from the intent's "data" JSON. It stays 0 if parsing fails,
     * which locks every reward with a tag above 0.
     */
    public int day;
    @Override
    public void initData() {
        this.setDelegate();
        ((JXToolBar) findViewById(R.id.toolbar))
                .setBackClickListener(v -> handleBack());
        findViewById(R.id.award_rules).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                runOnUiThread(() -> {
                    try {
                        // Any runtime error while building the rule page intent is only logged, so
                        // a bad cached entry does not crash the screen.
                        openRulePage();
                    } catch (Exception e) {
                        Log.d("dev", "=>" + e.toString());
                    }
                });
            }
        });

        this.extensionDelegate.transparentStatusBar(this);
        this.awardRecyclerView = findViewById(R.id.award_rv);

        try {
            String data = this.getIntent().getStringExtra("data");
            JSONObject json = new JSONObject(data);
             day = json.getInt("day");
        }catch (Exception e){
            e.printStackTrace();
        }

        this.loadAwards();
    }

    @Override
    public void handleBack() {
        super.finishWithCanceled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_award;
    }

    public final void loadAwards() {
        this.showLoadingDialog();

        // The loading dialog is closed on both success and error. On error the list simply stays
        // empty.
        ApiClient.getInstance().getAwardList(json -> {
            AwardItemBean bean = new Gson().fromJson(json, AwardItemBean.class);
            showAwards(bean.data);
            dismissLoadingDialog();
        }, error -> {
            dismissLoadingDialog();
        });
    }
    public final void openRulePage() {
        // Uses the main-screen data cached under MAIN_DATA_KEY. With nothing cached, or no
        // network, the tap silently does nothing.
        String dataStr = (String) SpUtils.get(SPKeys.MAIN_DATA_KEY, "");
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }

        if (!this.checkNetwork()) {
            return;
        }
        IndexBean bean = null;
        try {
            bean = new Gson().fromJson(dataStr, IndexBean.class);
        } catch (Exception e) {
            Logger.log("Gson解析报错 => " + e.toString());
            ToastUtils.show("服务器数据错误!");
            return;
        }
        int currentActivityId = ApiClient.getInstance().getCurrentActivityId();
        // Finds the entry whose id matches the current activity. If none matches, index stays 0
        // and the first entry's rules open.
        int index = 0;
        for (int i = 0; i < bean.getData().getList().size(); i++) {
            if (currentActivityId == bean.getData().getList().get(i).getId()) {
                index = i;
                break;
            }
        }
        if (bean != null) {
            Intent intent = new Intent();
            // The rules page is the activity's jump URL with "/rule?isMobile=ture" appended,
            // opened inside WebActivity.
            intent.putExtra("url", bean.getData().getList().get(index).getJump_url() + "/rule?isMobile=ture");
            intent.setClass(this, WebActivity.class);
            startActivity(intent);
        }
    }

    public final void onAwardClick(List<AwardItemBean.DataBean> list,int position) {
        AwardItemBean.DataBean item = list.get(position);
        // Example: with day 3, a reward tagged 5 returns here without a request, while tags 1 to 3
        // go on to claimAward.
        if (item.tag > this.day) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tag", item.tag);
        ApiClient.getInstance().claimAward(param, res -> {
            try{
                JSONObject json = new JSONObject(res);
                // The code arrives as a string; a non-numeric value throws into the catch, which
                // shows an error, and nothing opens.
                int code = Integer.parseInt(json.getString("code"));
                Intent intent = new Intent();
                intent.setClass(this, BankActivity.class);
                // The tapped position is passed along with every outcome so BankActivity knows
                // which list row it came from.
                intent.putExtra("index", position);
                switch (code) {
                    // Codes 0 and 1106 open the add-info form with the reward and the server's
                    // data object. 1102 opens the same form without data.
                    case 0: {
                        intent.putExtra("item", item);
                        intent.putExtra("fragmentType", fragmentType_ADDINFO);
                        intent.putExtra("data",json.getJSONObject("data").toString());
                        break;
                    }
                    case 1102: {
                        intent.putExtra("item", item);
                        intent.putExtra("fragmentType", fragmentType_ADDINFO);
                        break;
                    }
                    // 1103 and 1104 open a text status page: a warning with the over-time message,
                    // or a success with the sent-to-account message.
                    case 1103: {
                        intent.putExtra("fragmentType", fragmentType_SHOW_STATUS);
                        intent.putExtra("msgType", msgType_TEXT);
                        intent.putExtra("iconType", iconType_WARNING);
                        intent.putExtra("msg", getResources().getString(R.string.over_time));
                        break;
                    }
                    case 1106: {
                        intent.putExtra("item", item);
                        intent.putExtra("fragmentType", fragmentType_ADDINFO);
                        intent.putExtra("data",json.getJSONObject("data").toString());
                        break;
                    }
                    case 1104: {
                        intent.putExtra("fragmentType", fragmentType_SHOW_STATUS);
                        intent.putExtra("msgType", msgType_TEXT);
                        intent.putExtra("iconType", iconType_SUCESS);
                        intent.putExtra("msg", getResources().getString(R.string.send_to_your_acount));
                        break;
                    }
                    // 1105 shows a success status whose message is the server's data object as a
                    // JSON string, displayed in list form.
                    case 1105: {
                        intent.putExtra("fragmentType", fragmentType_SHOW_STATUS);
                        intent.putExtra("msgType", msgType_LIST);
                        intent.putExtra("iconType", iconType_SUCESS);
                        intent.putExtra("msg", json.getJSONObject("data").toString());
                        break;
                    }
                    default: {
                        // An empty or missing message falls back to the generic server message.
                        // Clearing intent afterwards means only the dialog appears.
                        String msg = json.getString("msg");
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.server_callback_msg);
                        }
                        TipDialog dialog = new TipDialog(this);
                        dialog.setType(0);
                        dialog.setMessage(msg);
                        dialog.show();
                        intent = null;
                        break;
                    }
                }
                if (intent != null) {
                    this.startActivity(intent);
                }
            } catch (Exception e) {
                ToastUtils.show("服务器数据错误!");
            }

        }, error -> {
            // A network failure shows the generic server message and opens nothing.
            ToastUtils.show(getString(R.string.server_callback_msg));
        });
    }
    public final void showAwards(List<AwardItemBean.DataBean> list) {
        // Each call builds a fresh layout manager and adapter. The adapter gets day so it can show
        // which rewards are reachable.
        this.layoutManager = new LinearLayoutManager(this);
        this.awardRecyclerView.setLayoutManager(this.layoutManager);

        TaskRvAdapter adapter = new TaskRvAdapter(this, list,this.day);
        // The adapter reports a row index, which onAwardClick resolves against this same list.
        adapter.setClickListener(index -> {
            onAwardClick(list,index);
        });
        this.awardRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setDelegate() {
        this.extensionDelegate = new ActivityExtentionDelegate(this);
    }

}
