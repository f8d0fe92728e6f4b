/*
 * Lists the signed-in user's travel notes and opens TravelDetailsActivity with the chosen note's
 * id. loadTravels fetches and parses the list, then picks one of three states: the list (showList
 * plus showTravels), the empty placeholder (showEmpty), or the no-network layout on a failed
 * request. The same load runs at start when online, from the reload button, and again whenever an
 * event with the WRITE_TO_TRAVELIST code arrives, so the list refreshes after a note is written.
 * Back ends the screen with a cancelled result.
 */
package com.zaldario.zeropay.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.adapter.TravelListAdapter;
import com.zaldario.zeropay.bean.EventMsg;
import com.zaldario.zeropay.bean.IActivityResultCode;
import com.zaldario.zeropay.bean.TravelListBean;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.ApiClient;
import unnamed.ViewStyler;
import unnamed.Logger;

/**
 * 功能: 我的游记
 */
public class TravelListActivity extends BaseJumpToActivity implements IActivityResultCode {

    public static final String TAG = TravelListActivity.class.getSimpleName() + "--->";
    public TextView titleView;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public TextView emptyText;
    /**
     * Last list received with code 0; it may be null when the reply carries no data.
     */
    public List<TravelListBean.DataBean> travels;
    public View wifiLayout;
    public View reloadButton;

    @Override
    public void onEventMessage(EventMsg msg) {
        // Any other event code is ignored; this one re-fetches the whole list rather than patching
        // it.
        if(EventMsg.WRITE_TO_TRAVELIST == msg.getCode()) {
            loadTravels();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_list;
    }

    @Override
    public void initData() {
        ImageView backImg = findViewById(R.id.iv_common_back);
        ViewStyler.applyStyle(backImg);
        TextView commonTitle = findViewById(R.id.tv_common_title);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        // The shared header shows a fixed "my travels" title, while titleView is the list's own
        // heading, shown only with results.
        commonTitle.setText(R.string.my_travels);

        titleView = findViewById(R.id.tv_travel_title);
        recyclerView = findViewById(R.id.rv_travel_list);
        emptyImage = findViewById(R.id.iv_no_travel);
        emptyText = findViewById(R.id.tv_no_travel);
        wifiLayout = findViewById(R.id.common_wifi_cl);
        reloadButton = findViewById(R.id.no_wifi_reload_btn);

        reloadButton.setOnClickListener(v -> {
            if(NetworkUtils.isConnected()) {
                // Offline, the reload button only shows a toast and leaves the no-network layout
                // in place.
                loadTravels();
            } else {
                ToastUtils.show("没有网络");
            }
        });

        //获取游记列表
        if(!NetworkUtils.isConnected()) {
            Toast.makeText(this, "没有网络", Toast.LENGTH_SHORT).show();
            wifiLayout.setVisibility(View.VISIBLE);
        } else {
            loadTravels();
        }
    }

    @Override
    public void handleBack() {
        // Both the header's back arrow and handleBack end the screen through the base class with a
        // cancelled result, so the caller receives no data from this list.
        super.finishWithCanceled();
    }

    /**
     * 获取我的游记列表
     */
    public void loadTravels() {

        showLoadingDialog();
        ApiClient.getInstance().getTravelList(data -> {
            dismissLoadingDialog();
            TravelListBean travelList = new Gson().fromJson(data, TravelListBean.class);
            // Code 0 covers both outcomes: a list with at least one entry shows it, while null or
            // zero entries fall through to the empty placeholder.
            if(travelList.getCode() == 0) {
                titleView.setVisibility(View.VISIBLE);
                travels = travelList.getData();
                if(travels != null && travels.size() > 0) {
                    showList();
                    showTravels(travels);
                } else {
                    showEmpty();
                }
            } else {
                //toast 错误消息
                showEmpty();
                ToastUtils.show(travelList.getMsg());
                Logger.log(TAG + travelList.getMsg());
            }
        }, error -> {
            dismissLoadingDialog();
            Toast.makeText(this, "获取游记列表失败", Toast.LENGTH_SHORT).show();
            // As with no network at start: the no-network layout and its reload button.
            wifiLayout.setVisibility(View.VISIBLE);
            Logger.log(TAG + "获取游记列表失败");
        });
    }

    /**
     * Builds a fresh adapter and layout manager on every load, replacing the previous ones rather
     * than updating them.
     */
    public void showTravels(List<TravelListBean.DataBean> travels) {
        TravelListAdapter adapter = new TravelListAdapter(this, travels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(TravelListActivity.this, TravelDetailsActivity.class);
                // Uses the list passed to this call, so a tapped position maps to the same list
                // the adapter shows; the id becomes the "travelId" that TravelDetailsActivity
                // reads.
                intent.putExtra("travelId", travels.get(pos).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * The exact opposite of showEmpty for the heading, the list and the placeholder; both hide the
     * no-network layout.
     */
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.GONE);
    }

    public final void showEmpty() {
        titleView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }
}
