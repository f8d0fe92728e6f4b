/*
 * Home screen that shows an index feed. JSON cached in SpUtils is rendered first, then a network
 * request replaces it, and both pull-to-refresh and the reload button repeat that request. Every
 * payload goes through parseData, which parses it with Gson, caches accepted responses, adds
 * banner and placeholder rows, and rebuilds the RecyclerView with a new MainAdapter. indexBean
 * holds the latest accepted response and is what the banner click handler reads.
 */
package com.zaldario.zeropay.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.main.WebActivity;
import com.zaldario.zeropay.adapter.MainAdapter;
import com.zaldario.zeropay.bean.BannerBean;
import com.zaldario.zeropay.bean.IndexBean;
import com.zaldario.zeropay.bean.IndexListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zaldario.zeropay.bean.SPKeys;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.Logger;
import unnamed.SpUtils;
import unnamed.ToastUtils;

public class MainFragment extends BaseMainFrag {

    public IndexBean indexBean = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // The cache is read before the request so content shows even when the network call fails
        // or is skipped.
        loadCache();

        loadData();

        initRefresh();
    }

    @Override
    public void onReloadClick() {
        loadData();
    }

    /**
     * Each call creates a fresh adapter and fresh listeners. The list arrives already padded by
     * parseData, so row 0 holds the banner image URLs.
     */
    public final void setupRecycler(@NonNull List list) {
        RecyclerView recyclerView = rootView.findViewById(R.id.main_fragment_rv);
        recyclerView.setItemViewCacheSize(8);
        MainAdapter mainAdapter = new MainAdapter(mainActivity, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.setAdapter(mainAdapter);

        mainAdapter.setBannerClickListener(postion -> {
            // Banner taps index getBanner_new directly. Its order is the same as the image URL
            // list that parseData built from it.
            List<BannerBean> bannerBeans = indexBean.getData().getBanner_new();
            if (bannerBeans != null && !TextUtils.isEmpty(bannerBeans.get(postion).getJump_url())) {
                if (!checkNetwork()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", bannerBeans.get(postion).getJump_url());
                intent.putExtra("hasBackBtn", true);
                intent.setClass(mainActivity, WebActivity.class);
                startActivity(intent);
            }
        });

        mainAdapter.setClickListener(postion -> {
            // The position indexes the padded list. The cast expects clicks only from
            // IndexListBean rows, not from the banner row or the null rows.
            IndexListBean beans = (IndexListBean) list.get(postion);
            ApiClient.getInstance().reportClick(beans.getId(), beans.getApi_url().getDomain());
            if (beans != null) {
                Log.i("zhu", beans.toString());
                if (!TextUtils.isEmpty(beans.getJump_url())) {
                    if (!checkNetwork()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("url", beans.getJump_url());
                    intent.setClass(mainActivity, WebActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public final void initRefresh() {
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.main_fragment_refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // This closes the refresh header after 1000 ms, whether or not the request below
                // has finished.
                refreshLayout.finishRefresh(1000);
                Log.d(tag, " onRefresh - - - - > ");
                loadData();
            }
        });
    }

    /**
     * Without network it only shows a toast. Otherwise it hides the no-network layout and shows
     * loading, and both the success and error callbacks dismiss the loading before they continue.
     */
    public void loadData() {
        if (!checkNetwork()) {
            Toast.makeText(mainActivity, "当前无网络!", Toast.LENGTH_SHORT).show();
            return;
        }

        wifiLayout.setVisibility(View.GONE);
        showLoading();

        ApiClient.getInstance().requestIndexData(s -> {
            dismissLoading();
            parseData(s);
        }, e -> {
            dismissLoading();
            ToastUtils.show("网络错误");
        });
    }

    public final void loadCache() {
        // The empty default means nothing has been cached yet, in which case parsing is skipped.
        String jsonData = (String) SpUtils.get(SPKeys.MAIN_DATA_KEY, "");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        parseData(jsonData);
    }

    public final void parseData(String jsonData) {

        // Cleared first so nothing is rebuilt from a failed or refused parse; indexBean then gets
        // back the latest successful parse, which the banner listener reads.
        IndexBean lastGood = indexBean;
        indexBean = null;

        try {
            indexBean = new Gson().fromJson(jsonData, IndexBean.class);
        } catch (Exception e) {
            Logger.error("Gson解析报错1 => " + e.toString());
            ToastUtils.show("服务器数据错误!");
        }

        // Only code 0 is accepted. This is the one place the cache is written, so a refused
        // payload is not stored.
        if (indexBean != null && indexBean.getCode() == 0) {
            SpUtils.put(SPKeys.MAIN_DATA_KEY, jsonData);
            List list = indexBean.getData().getList();

            List<BannerBean> bannerBeans = indexBean.getData().getBanner_new();
            List<String> bannerString = new ArrayList<>();
            if (bannerBeans != null) {
                for (int i = 0; i < bannerBeans.size(); i++) {
                    bannerString.add(bannerBeans.get(i).getImg());
                }
            }

            // Rows are added to the parsed list in place. Example: items [a, b, c] become
            // [bannerUrls, null, a, b, c, null], which is six rows.
            list.add(0, bannerString);
            list.add(1, null);
            list.add(null);

            setupRecycler(list);
        } else {
            // On failure the previous accepted response is restored and the existing RecyclerView
            // is left as it was.
            indexBean = lastGood;
        }
    }
}
