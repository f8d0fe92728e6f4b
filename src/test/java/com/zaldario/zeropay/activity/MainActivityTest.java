/*
 * Drives MainActivity against the stub server, covering both tabs, the feed with its refresh and
 * taps, and the cached feed when offline. It also covers paging of the daily list, the update
 * offer and download, and the avatar before and after a login. Network answers arrive on OkHttp
 * threads, so the tests wait with waitFor. waitFor idles the main looper until the screen shows
 * the expected state.
 */
package com.zaldario.zeropay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;
import com.zaldario.zeropay.activity.daily.DailyDetailActivity;
import com.zaldario.zeropay.activity.main.WebActivity;
import com.zaldario.zeropay.adapter.ViewPagerMainAdapter;
import com.zaldario.zeropay.bean.LoginSuccessBean;
import com.zaldario.zeropay.bean.SPKeys;
import com.zaldario.zeropay.fragment.daily.DailySonFrag;
import com.zaldario.zeropay.fragment.main.DailyFragment;
import com.zaldario.zeropay.view.dialog.FindNewVerDialog;
import com.zaldario.zeropay.view.dialog.UpdateAppDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import unnamed.FileConfig;
import unnamed.LoginDialog;
import unnamed.SpUtils;

public class MainActivityTest extends TestSupport {

    /**
     * Builds the activity and runs it through create, start, resume and visible.
     */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView feed(MainActivity main) {
        return main.findViewById(R.id.main_fragment_rv);
    }

    /**
     * In the stub's feed, the third child is the first activity card, after the banner at 0; null
     * means the cards aren't laid out yet.
     */
    private static String firstTitle(MainActivity main) {
        View card = feed(main).getChildAt(2);
        return card == null ? null : text(card, R.id.main_rv_item_title);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call returns the start after the one
     * seen before.
     */
    private static Intent nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the daily tab and waits for its first page (all activities) to load. */
    private static DailySonFrag openDaily(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.tab_daily).performClick();
        // The daily page is the pager's second fragment, and its first child fragment lists all
        // activities.
        DailyFragment daily = (DailyFragment) ((ViewPagerMainAdapter) main.viewPager.getAdapter()).fragments.get(1);
        DailySonFrag all = (DailySonFrag) daily.fragments.get(0);
        // page is the next page to ask for, so 2 means the first page has arrived.
        waitFor(() -> all.page == 2);
        return all;
    }

    @Test
    public void dailyTabShowsTheDailyPageAndSwipingBackSelectsMain() {
        MainActivity main = open();
        main.findViewById(R.id.tab_daily).performClick();
        assertEquals(1, main.viewPager.getCurrentItem());
        // Setting the pager's item acts as a swipe, so the tab colours must follow the page rather
        // than a tab click.
        main.viewPager.setCurrentItem(0);
        TextView mainTab = main.findViewById(R.id.tab_main);
        TextView dailyTab = main.findViewById(R.id.tab_daily);
        // The selected tab takes the accent colour, and the other goes back to the plain colour
        // and a normal typeface.
        assertEquals(main.getColor(R.color.app_color_F35), mainTab.getCurrentTextColor());
        assertEquals(main.getColor(R.color.app_color_333), dailyTab.getCurrentTextColor());
        assertEquals(Typeface.NORMAL, dailyTab.getTypeface().getStyle());
    }

    @Test
    public void theFeedRefreshesAndItsTapsOpenTheirPages() throws Exception {
        MainActivity main = open();
        waitFor(() -> "21天早起打卡".equals(firstTitle(main)));
        View card = feed(main).getChildAt(2);
        assertEquals("打卡价 99元", text(card, R.id.main_rv_item_bottom_price));
        assertEquals("1286人正在打卡", text(card, R.id.main_rv_item_bottom_peaple_count));

        // A refresh installs a new adapter, so a different instance shows the refreshed feed has
        // arrived.
        RecyclerView.Adapter<?> before = feed(main).getAdapter();
        ((SmartRefreshLayout) main.findViewById(R.id.main_fragment_refreshLayout)).autoRefresh();
        waitFor(() -> feed(main).getAdapter() != before);

        card = feed(main).getChildAt(2);
        card.findViewById(R.id.item_main_LL).performClick();
        // The tap is reported to the server before the page opens. The recorded id reads 1.0
        // because the recorded JSON number comes back as a double.
        waitFor(() -> !server.list("index_clicks").isEmpty());
        Map<String, Object> click = server.<Map<String, Object>>list("index_clicks").get(0);
        assertEquals(1.0, click.get("id"));
        assertEquals(server.baseUrl(), click.get("domain"));
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/start/page/1", web.getStringExtra("url"));

        Banner banner = feed(main).getChildAt(0).findViewById(R.id.mybanner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Taps the banner page now showing, found in the ViewPager2's inner RecyclerView.
        pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        web = nextStarted(main);
        assertEquals(server.baseUrl() + "/start/page/banner-spring", web.getStringExtra("url"));
        // Banner pages open the web screen with a back button.
        assertTrue(web.getBooleanExtra("hasBackBtn", false));

        // after a refresh that doesn't parse, the banner on screen opens the last good feed's page
        server.route("/index", request -> "busy");
        // Runs two seconds of the main looper's delayed tasks before the next refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) main.findViewById(R.id.main_fragment_refreshLayout)).autoRefresh();
        // "busy" is not JSON, so the refresh ends in the parse-error toast.
        waitFor(() -> "服务器数据错误!".equals(lastToast()));
        pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        assertEquals(server.baseUrl() + "/start/page/banner-spring", nextStarted(main).getStringExtra("url"));
    }

    @Test
    public void offlineTheCachedFeedShowsAndTheReloadButtonLoadsOnceTheNetworkIsBack() throws Exception {
        // A cached feed with no banners and one card, stored under the key the activity shows
        // while offline.
        SpUtils.put(SPKeys.MAIN_DATA_KEY, "{\"code\":0,\"data\":{\"banner_new\":[],\"list\":[{\"id\":9,\"title\":\"昨天的活动\"}]}}");
        setOnline(false);
        MainActivity main = open();
        assertEquals("昨天的活动", firstTitle(main));
        View noNetwork = main.findViewById(R.id.common_wifi_cl);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        setOnline(true);
        main.findViewById(R.id.no_wifi_reload_btn).performClick();
        // The reload button hides the no-network view at once, before the new feed has loaded.
        assertEquals(View.GONE, noNetwork.getVisibility());
        waitFor(() -> "21天早起打卡".equals(firstTitle(main)));
        // The fresh answer replaces the cached feed.
        assertTrue(((String) SpUtils.get(SPKeys.MAIN_DATA_KEY, "")).contains("21天早起打卡"));
    }

    @Test
    public void theDailyListLoadsItsPagesAndATapOpensTheDetail() throws Exception {
        MainActivity main = open();
        DailySonFrag all = openDaily(main);
        RecyclerView list = all.rootView.findViewById(R.id.daily_fragment_rv);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(View.GONE, all.rootView.findViewById(R.id.daily_fragment_tip).getVisibility());
        // Scrolling to the last of 15 items makes the list ask for page 2; page moving to 3 shows
        // it arrived with 3 more, 18 in all.
        list.smoothScrollToPosition(14);
        waitFor(() -> all.page == 3);
        assertEquals(18, list.getAdapter().getItemCount());
        // At 18 items the stub's last page has been reached. After two seconds of looper time and
        // a short real pause for any network thread, page must still be 3, so no further request
        // was made.
        list.smoothScrollToPosition(17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, all.page);
        assertEquals(View.VISIBLE, list.getVisibility());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to the top, child 0 is the first activity, and its id 1 travels in the
        // detail intent.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(DailyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void aLaterPageThatComesBackEmptyKeepsTheLoadedList() throws Exception {
        MainActivity main = open();
        DailySonFrag all = openDaily(main);
        // three activities left the server's list after the first page came: the second is empty
        server.route("/daily/list", request -> StubServer.ok(Map.of("current_page", 2, "last_page", 1, "total", 15, "data", List.of())));
        RecyclerView list = all.rootView.findViewById(R.id.daily_fragment_rv);
        // Page 2 comes back with no data; the list must keep its 15 items and stay visible rather
        // than switch to its empty state.
        list.smoothScrollToPosition(14);
        waitFor(() -> all.page == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // the folder of this test's app (the field keeps the first test's)
        FileConfig.downloadPath = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download").getPath();
        MainActivity main = open();
        // loading dialogs of the daily pages may open after it: look among all shown dialogs
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof FindNewVerDialog));
        FindNewVerDialog offer = (FindNewVerDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof FindNewVerDialog).findFirst().get();
        assertEquals("更新内容(1.1.0)", offer.tvTitle.getText().toString());
        assertEquals("首页新增每日打卡列表\r\n修复头像不刷新的问题\r\n优化下载速度\r\n", offer.tvContent.getText().toString());
        // The offered version code, 2, is stored before the user answers the offer.
        assertEquals(2, SpUtils.get(SPKeys.VERSION_CODE, 0));
        main.findViewById(R.id.main_activity_avatar).performClick();
        // With the stored code above the installed one, the login dialog shows its update marker.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_update_iv).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        offer.btnConfirm.performClick();
        UpdateAppDialog download = (UpdateAppDialog) ShadowDialog.getLatestDialog();
        // The download has finished when the install activity starts, and the bar and label must
        // then read full.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(100, download.pbUpdate.getProgress());
        assertEquals("100%", download.tvUpdate.getText().toString());
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through the app's FileProvider in an APK view intent.
        assertEquals("com.zaldario.zeropay.FileProvider", install.getData().getAuthority());
    }

    @Test
    public void theAvatarOpensTheLoginDialogAndShowsTheUserAfterALogin() throws Exception {
        MainActivity main = open();
        ImageView avatar = main.findViewById(R.id.main_activity_avatar);
        // Before any login the avatar shows the default image resource.
        assertEquals(R.mipmap.user_defult2, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        avatar.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        SpUtils.put(SPKeys.USER, "{\"token\":\"t1\",\"user_id\":7,\"name\":\"小零\",\"avatar\":\"" + server.baseUrl() + "/web/avatar.png\"}");
        // After the login event the avatar at the stored user's URL is fetched from the server,
        // and the wait ends once it shows as a bitmap.
        EventBus.getDefault().post(new LoginSuccessBean(true));
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }
}
