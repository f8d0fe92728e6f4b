/*
 * Paged list of daily items for one status. newInstance puts the status in the arguments, and
 * initView reads it and loads the first page. Each successful reply advances page. The first page
 * builds the adapter and listeners, and later pages are appended both to dailyData and to the
 * adapter. A scroll listener calls loadMore at the bottom, which stops once the loaded count
 * reaches the server's total. Scroll offsets are also reported to MainActivity.
 */
package com.zaldario.zeropay.fragment.daily;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.MainActivity;
import com.zaldario.zeropay.activity.daily.DailyDetailActivity;
import com.zaldario.zeropay.adapter.DailyAdapter;
import com.zaldario.zeropay.bean.Daily;
import com.zaldario.zeropay.fragment.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.ToastUtils;

public class DailySonFrag extends BaseFragment {

    public int curStatus;
    public Daily dailyData;
    public DailyAdapter adapter;

    /**
     * Next page to request. It starts at 1 and goes up only after a reply with code 0, so a failed
     * request asks for the same page again.
     */
    public int page = 1;

    /**
     * Running total of vertical scroll, where up scrolls subtract.
     */
    public int scrollOffset;

    /**
     * The status goes into the arguments, so it is kept when the system recreates the fragment.
     */
    public static DailySonFrag newInstance(int status) {
        DailySonFrag fragment = new DailySonFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("curStatus", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {

        // Any exception during the first load is swallowed, leaving the list empty.
        try {
            if (getArguments() != null) {
                curStatus = getArguments().getInt("curStatus");
                loadData(curStatus);
            }
        } catch (Exception ignore) { }

    }

    public final void loadMore() {
        Log.d(tag, "DailySonFragment \u52a0\u8f7d\u66f4\u591a ...");
        // dailyData holds every page loaded so far. With 30 of 40 loaded, a third page is
        // requested; with 45 loaded, it stops.
        int currentNumber = dailyData.data.data.size();
        int totalNumber = dailyData.data.total;
        if (currentNumber >= totalNumber) {
            Log.d(tag, "DailySonFragment \u6ca1\u6709\u66f4\u591a\u4e86 ...");
            return;
        }
        loadData(curStatus);
    }

    public final void renderList(Daily.DataBeanX dataBeanX, boolean isLoadMore) {
        RecyclerView recyclerView = rootView.findViewById(R.id.daily_fragment_rv);
        List<Daily.DataBeanX.DataBean> list = dataBeanX.data;
        // An empty first page shows the tip and hides the list; an empty later page adds nothing.
        if (!isLoadMore && (list == null || list.size() <= 0)) {
            rootView.findViewById(R.id.daily_fragment_tip).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (isLoadMore) {
                adapter.addData(dataBeanX.data);
            } else {
                // The adapter, layout manager and scroll listener are set only for the first page,
                // so later pages add no more listeners.
                adapter = new DailyAdapter(activity, dataBeanX.data);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(position -> {
                    Intent intent = new Intent();
                    intent.putExtra("id", dataBeanX.data.get(position).id);
                    intent.setClass(activity, DailyDetailActivity.class);
                    activity.startActivity(intent);
                });
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        int visibleChildCount = recyclerView.getChildCount();
                        // The count is turned into the last index: with 15 items, the list must
                        // show position 14.
                        itemCount--;
                        // 判断RecyclerView的状态是 空闲时间静止； 是否滑到了最后一个条目
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == itemCount && visibleChildCount > 0) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // MainActivity gets both this step's dy and the running offset.
                        scrollOffset += dy;
                        ((MainActivity) activity).onDailyListScrolled(dy, scrollOffset);
                    }

                });
            }
        }
    }

    public void loadData(int status) {

        if (!checkNetwork())
            return;

        // The dialog is closed in both callbacks, and on success before parsing.
        showLoading();

        Map<String, Integer> params = new HashMap<>();
        params.put("status", status);
        params.put("page", page);
        // The page size is fixed at 15.
        params.put("pageSize", 15);

        ApiClient.getInstance().getDailyList(params,
                s -> {
                    try {
                        dismissLoading();
                        Daily daily = new Gson().fromJson(s, Daily.class);
                        if (daily.code == 0) {
                            // Pages after the first are merged into dailyData so loadMore compares
                            // the full count with the total.
                            if (page > 1) {
                                dailyData.data.data.addAll(daily.data.data);
                                renderList(daily.data, true);
                                page++;
                            } else {
                                dailyData = daily;
                                page++;
                                renderList(daily.data, false);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show("\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef!");
                    }
                }, error -> {
                    dismissLoading();
                    ToastUtils.show("\u670d\u52a1\u5668\u9519\u8bef!");
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_son;
    }
}
