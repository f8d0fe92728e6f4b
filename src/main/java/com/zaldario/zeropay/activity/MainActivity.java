/*
 * Home screen that hosts a two-page pager bound to a custom tab bar, with an avatar button that
 * opens a login dialog. initData requests runtime permissions, runs launch tasks, checks for an
 * update, wires the tabs and pager, loads the avatar and schedules a size check on stored
 * analytics records. The update check runs again on every restart. The tab bar and pager keep each
 * other in step: a tab tap moves the pager and a swipe selects the tab. Login success events
 * reload the avatar from the current user.
 */
package com.zaldario.zeropay.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;
import com.zaldario.zeropay.adapter.ViewPagerMainAdapter;
import com.zaldario.zeropay.bean.LoginSuccessBean;
import com.zaldario.zeropay.bean.User;
import com.zaldario.zeropay.fragment.main.DailyFragment;
import com.zaldario.zeropay.fragment.main.MainFragment;
import com.zaldario.zeropay.view.JxTab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ImageLoader;
import unnamed.OnSafeClickListener;
import unnamed.PermissionRequester;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.UpdateManager;
import unnamed.Analytics;
import unnamed.LaunchTasks;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoginDialog;

public class MainActivity extends BaseActivity {

    public JxTab tabLayout;
    public ViewPager viewPager;
    public View toolbar;
    public ImageView avatarImage;
    /**
     * Log tag used only for the record-count debug line in checkDatabaseSize.
     */
    public String logTag = "zhu";

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {

        Logger.log("开屏广告———————>跳转结束");

        requestPermissions();

        LaunchTasks.run();

        getUpdateManager().checkUpdate(this);
        initView();

        initAvatar();
        checkDatabaseSize();
    }


    public final void initAvatar (){
        avatarImage = findViewById(R.id.main_activity_avatar);
        loadAvatar(avatarImage);

        avatarImage.setOnClickListener (new OnSafeClickListener() {
            @Override
            public void onSafeClick (View v) {
                // With no connection a toast is shown and the dialog never opens; otherwise the
                // click is logged as an event before the dialog appears.
                if (!NetworkUtils.isConnected ()) {

                    ToastUtils.show("当前无网络!");

                } else {


                    Analytics.getInstance().logEvent (0,"点击登陆入口");

                    new LoginDialog (MainActivity.this).show ();

                }
            }
        });

    }

    /**
     * Runs on the main thread because it touches a view; since a login changes the stored user,
     * reloading picks up the new avatar or falls back to the default image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessBean bean){

        loadAvatar (avatarImage);

    }


    public final void checkDatabaseSize (){
        // 在初始化完成后检查数据库条目数量
        View contentView = findViewById (R.id.main_activity_body);
        if (contentView != null) {
            // Posting defers the count until the body view has been laid out, after the rest of
            // initData. Only counts above 10000 act: 10000 records are kept, while 10001 clears
            // the whole store rather than trimming it.
            contentView.post(() -> {
                int totalCount = Analytics.getInstance().getRecordCount();
                Log.d (logTag, "数据库总条目数量:" + totalCount );
                if (totalCount > 10000) {
                    Analytics.getInstance().clearRecords();
                }
            });
        }
    }


    /**
     * 自动申请权限
     */
    @SuppressLint ("CheckResult") public final void requestPermissions() {

        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,//GPS定位信息
                Manifest.permission.READ_PHONE_STATE};//手机状态权限

        // Emits one combined result for all four permissions; every branch only logs, so a denial
        // does not stop startup or change what the screen does.
        new PermissionRequester(this).request(permissions).subscribe (grant -> {

            if (grant.granted)//同时申请的权限，全部允许的情况 完全允许
            {

                Logger.log ("权限---> 允许");

            }

            else if (grant.shouldShowRationale)//同时申请的权限，拒绝后未点不在询问，那么当点击了拒绝，下次再次申请
            // 会执行到这个流程；
            {

                Logger.log ("权限---> 等待下次询问");

            } else          //同时申请的权限，拒绝后点了不在询问，那么下次再次申请权限时，通过这种方式快速判断
            {

                Logger.log ("权限---> 不在询问");

            }

        });

    }



    public UpdateManager getUpdateManager() {
        return UpdateManager.getInstance();
    }

    /**
     * 加载用户头像 判断账号登陆状态来加载
     */
    public final void loadAvatar (@NonNull ImageView avatarImage) {

        User user = User.getInstance().getUserObj ();

        // Both a stored user and a non-empty avatar URL are needed; a logged-in user with no
        // avatar still gets the default image and no login event is logged.
        if (user != null && (!TextUtils.isEmpty (user.avatar))) {

            Analytics.getInstance().logEventWithValue (0,"登录账号:",user.name);

            ImageLoader.getInstance().load (this, avatarImage, user.avatar);
        }
        else {
            avatarImage.setImageResource(R.mipmap.user_defult2);
        }

    }


    public final void initView () {
        tabLayout = findViewById(R.id.zhutab);

        // The tab index is used directly as the pager position, so 0 is MainFragment and 1 is
        // DailyFragment, matching the list order below.
        tabLayout.setSelectedListener (index -> {
            // TabLayout 选中监听
            viewPager.setCurrentItem (index);

        });

        toolbar = findViewById (R.id.main_activity_toobar);
        toolbar.post(() -> {

            int height = toolbar.getHeight ();

        });


        viewPager = findViewById(R.id.main_activity_viewpager);

        // The order added here sets each page's index, which the tab bar relies on.
        List<Fragment> list = new ArrayList<>();

        list.add (new MainFragment());
        list.add(new DailyFragment());

        ViewPagerMainAdapter mainAdapter = new ViewPagerMainAdapter (getSupportFragmentManager(), list);
        viewPager.setAdapter (mainAdapter);


        /**
         * Viewpager 滑动改变监听器
         */
        viewPager.setOnPageChangeListener (new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected (int position) {

                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                tabLayout.setSlect(position);
            }

            @Override
            public void onPageScrollStateChanged (int state) {
            }
        });

    }


    public void onDailyListScrolled (int dy, int scrollY) {
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRestart () {
        super.onRestart ();
        // Repeats the update check each time the activity comes back from being stopped, not only
        // on first creation.
        getUpdateManager().checkUpdate(this);
    }


}
