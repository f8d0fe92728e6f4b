/*
 * Shows one travel note fetched by the id in the "travelId" extra, with the signed-in user's
 * avatar and nickname at the top. initData binds the views and starts loadDetails, which parses
 * the JSON reply into details and, when the code is 0, fills the title, body text and image banner
 * through showBanner. A failed request or a missing network swaps the scroll view for the
 * no-network layout, and its reload button retries the request. The re-edit action hands details
 * to WriteTravelActivity and closes this screen.
 */
package com.zaldario.zeropay.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;
import com.zaldario.zeropay.adapter.TravelDetailsAdapter;
import com.zaldario.zeropay.bean.IActivityResultCode;
import com.zaldario.zeropay.bean.TravelDetailsBean;
import com.zaldario.zeropay.bean.User;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.OnSafeClickListener;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.ApiClient;
import unnamed.ViewStyler;
import unnamed.Logger;

/**
 * 功能: 游记详情
 */
public class TravelDetailsActivity extends BaseActivity implements IActivityResultCode {

    /**
     * Log prefix: the simple class name followed by an arrow, prepended to every message this
     * screen logs.
     */
    public static final String TAG = TravelDetailsActivity.class.getSimpleName() + "--->";

    public ImageView headImage;
    public TextView titleView;

    public ScrollView scrollView;
    /**
     * Holds the reply parsed by the latest successful callback of loadDetails, whatever its code;
     * it stays null until the first reply arrives, and re-edit sends whatever it holds at that
     * moment.
     */
    public TravelDetailsBean details;

    public Banner banner;
    /**
     * Created on the first showBanner call and reused afterwards, so its null state marks whether
     * the banner has been configured yet.
     */
    public TravelDetailsAdapter adapter;
    public TextView nameView;
    public TextView contentView;
    public View wifiLayout;
    public View reloadButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_details;
    }

    @Override
    public void initData() {
        ImageView backView = findViewById(R.id.iv_td_back);
        ViewStyler.applyStyle(backView);
        backView.setOnClickListener(v -> finish());

        //顶部头像和用户名
        headImage = findViewById(R.id.iv_td_head);
        titleView = findViewById(R.id.tv_td_title);
        scrollView = findViewById(R.id.sl_td);
        wifiLayout = findViewById(R.id.common_wifi_cl);
        reloadButton = findViewById(R.id.no_wifi_reload_btn);

        // The avatar and the nickname are set independently: a user without an avatar still gets a
        // nickname, and without a user neither view is touched.
        User user = User.getInstance().getUserObj();
        if(user != null && !TextUtils.isEmpty(user.avatar)) {
            ImageLoader.getInstance().load(this, headImage, user.avatar);

        }
        if(user != null) {
            // Concatenating with an empty string turns a null nickname into the text "null" rather
            // than passing null to setText.
            titleView.setText(""+ user.nickname);
        }


        banner = findViewById(R.id.banner_td);
        nameView = findViewById(R.id.tv_td_name);
        contentView = findViewById(R.id.tv_td_content);

        // The request is started even when offline; the check below then shows the no-network
        // layout at once, and the request's error callback would show it again.
        loadDetails();
        if(!NetworkUtils.isConnected()) {
            showWifiError();
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying only when connected avoids a request that would fail straight away; a
                // successful load hides the no-network layout again.
                if(!NetworkUtils.isConnected()) {
                    ToastUtils.show(getString(R.string.no_network));
                } else {
                    loadDetails();
                }
            }
        });

        findViewById(R.id.tv_td_reedit).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TravelDetailsActivity.this, WriteTravelActivity.class);
                // Passes the parsed details so the editor can pre-fill them; finishing here means
                // returning from the editor does not land on this now stale view.
                intent.putExtra("reedit", details);
                startActivity(intent);
                finish();
            }
        });
   }

    /**
     * Configures the banner only once: the first call builds the adapter and sets the indicator to
     * 12 dp wide when selected, 6 dp otherwise, with 4 dp gaps and translucent black colours;
     * every later call, for example after a reload, just swaps in the new image list and
     * refreshes.
     */
    public final void showBanner(List<String> datas) {
        if(this.adapter == null) {
            this.adapter = new TravelDetailsAdapter(datas);
            banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(this.adapter)
                    .setIndicator(new RectangleIndicator(this))
                    .setIndicatorSelectedWidth(BannerUtils.dp2px(12))
                    .setIndicatorNormalWidth(BannerUtils.dp2px(6))
                    .setIndicatorSpace(BannerUtils.dp2px(4))
                    .setIndicatorRadius(5)
                    .setIndicatorSelectedColor(Color.parseColor("#88000000"))
                    .setIndicatorNormalColor(Color.parseColor("#44000000"));
        } else {
            this.adapter.setDatas(datas);
            this.adapter.notifyDataSetChanged();

        }
        // Reset on every call so that a tap opens the preview on the list passed most recently,
        // starting at the tapped position.
        banner.setOnBannerListener((data, i) -> PreviewActivity.launch(this, datas, i));

    }

    /**
     * Only toggles visibility; the reload button inside the no-network layout is what leads back
     * to a load.
     */
    public void showWifiError() {
        scrollView.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.VISIBLE);
    }

    public final void loadDetails() {
        showLoadingDialog();
        // Falls back to id 0 when the starting intent carries no "travelId".
        int travelId = getIntent().getIntExtra("travelId", 0);
        ApiClient.getInstance().getTravelDetails(travelId, data -> {
            dismissLoadingDialog();
            details = new Gson().fromJson(data, TravelDetailsBean.class);
            // A non-zero code changes no view, so the loading dialog closes and whatever was shown
            // before stays.
            if(details.getCode() == 0) {
                scrollView.setVisibility(View.VISIBLE);
                wifiLayout.setVisibility(View.GONE);
                nameView.setText(details.getData().getTitle());
                contentView.setText(details.getData().getContent());
                showBanner(details.getData().getImgs());
            }
        }, error -> {
            Logger.log(TAG + "获取游记预览失败");
            dismissLoadingDialog();
            // Network failures end in the same layout as starting offline, giving the user the
            // reload button.
            showWifiError();
        });
    }
}
