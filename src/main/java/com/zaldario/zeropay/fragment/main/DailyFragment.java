/*
 * Daily screen that keeps a five-entry tab strip in step with a five-page ViewPager of
 * DailySonFrag children. Page i is created with the argument i - 1, so the pages receive -1
 * through 3, and the reload button reloads every page with that same argument.
 */
package com.zaldario.zeropay.fragment.main;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.adapter.ViewPagerMainAdapter;
import com.zaldario.zeropay.fragment.daily.DailySonFrag;
import com.zaldario.zeropay.view.SecTab;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends BaseMainFrag {

    public List<Fragment> fragments;

    public ViewPager viewPager;

    public SecTab tabView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);


        // Tabs must be built before the pager because the page listener writes to tabView. The tab
        // listener reads viewPager, but it only does so on later selections.
        initTabs();

        initViewPager();
    }

    @Override
    public void onReloadClick() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                // The cast holds for the entries that initViewPager adds, since each of them is a
                // DailySonFrag.
                DailySonFrag dailySonFrag = (DailySonFrag) fragment;
                // This uses the same i - 1 offset as creation, so index 0 reloads with -1 and
                // index 4 reloads with 3.
                dailySonFrag.loadData(i - 1);
            }
        }
    }

    public final void initViewPager() {
        viewPager = rootView.findViewById(R.id.viewpager_daily_son);

        // 创建Fragments
        fragments = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            DailySonFrag fragment = DailySonFrag.newInstance(i - 1);
            fragments.add(fragment);
        }

        // The limit equals the page count (5), so the pager keeps every page alive when the user
        // swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());

        ViewPagerMainAdapter pagerAdapter = new ViewPagerMainAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(tag, "viewPager滑动监听 --> " + position);
                tabView.setSlect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public final void initTabs() {
        tabView = rootView.findViewById(R.id.daily_fragment_tab);

        List<String> items = new ArrayList<>();

        // The tab order matches the page index: tab 0 is page 0 (argument -1) and tab 4 is page 4
        // (argument 3).
        items.add("全部");
        items.add("即将开始");
        items.add("进行中");
        items.add("售磐");
        items.add("结束");

        tabView.setItems(items);

        // Selecting the first tab matches the pager's initial page 0.
        tabView.setSlect(0);

        tabView.setSelectedListener(position -> {
            Log.d(tag, "tab滑动回调 --> " + position);
            // The check skips setCurrentItem when the pager already shows that page, for example
            // when the tab change came from a swipe.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        });
    }
}
