/*
 * Exercises the travel-notes screens end to end against the stub server: the write form's
 * validation, image upload and submit; a failed upload; the list screen's offline, reload, empty
 * and detail-navigation behaviour; and the details screen's banner preview and re-edit. The seeded
 * data holds two travels for the signed-in user, so the tests expect a new travel at index 2 and
 * two list rows. Images go into the form's grid through pick, and each stored key is checked byte
 * for byte against its file with uploaded.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.UploadSupport;
import com.zaldario.zeropay.bean.EventMsg;
import com.zaldario.zeropay.view.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class TravelNotesTest extends UploadSupport {
    /**
     * Long enough to pass the content-length check that the short content set first in the write
     * test fails.
     */
    private static final String CONTENT = "鼓浪屿的小巷很安静，沿着海边走到日光岩，看见了整片海和对岸的城市，晚上在老别墅改的民宿里听了一场钢琴演奏。";

    /**
     * Without this idle, the later pushes in a test would fall inside the button's one-second
     * window, and the expected toast or submission would not happen.
     */
    private static void push(WriteTravelActivity write) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one tap a second
        write.btPush.performClick();
    }

    /**
     * Reads a travel from the server's list by position; index 0 is the seeded travel with id 1
     * that the details test re-edits.
     */
    private Map<String, Object> travel(int index) {
        return server.<Map<String, Object>>list("travels").get(index);
    }

    @Test
    public void writingAValidTravelUploadsItsImagesSubmitsItAndReloadsTheList() throws Exception {
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class).setup().get();
        // The list screen is opened first and left running, so that after the submission the test
        // can watch it reload to three rows.
        waitFor(() -> list.travels != null);
        WriteTravelActivity write = Robolectric.buildActivity(WriteTravelActivity.class).setup().get();

        push(write);
        assertEquals("标题不能为空", lastToast());
        write.edTitle.setText("鼓浪屿两日");
        write.edContent.setText("海很蓝");
        push(write);
        assertEquals("游记内容不少于30字", lastToast());
        write.edContent.setText(CONTENT);
        File[] images = {image("a.jpg"), image("b.jpg"), image("c.jpg")};
        // Only two images are picked at first, so the third push fails the at-least-three check
        // and the server still holds just its two seeded travels.
        pick(write.mRecyclerView, images[0], images[1]);
        push(write);
        assertEquals("请选择至少3张图片", lastToast());
        assertEquals(2, server.list("travels").size());

        pick(write.mRecyclerView, images[2]);
        push(write);
        // A successful submit shows a CommonDialog; the test confirms it and then expects the list
        // to reload and the write screen to finish with success.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Map<String, Object> written = travel(2);
        assertEquals("鼓浪屿两日", written.get("title"));
        assertEquals(CONTENT, written.get("content"));
        // No place was chosen, so the place name is stored as an empty string rather than left
        // out.
        assertEquals("", written.get("place_name"));
        List<String> imgs = (List<String>) written.get("imgs");
        // Stored keys keep the picking order: key i must hold the bytes of the i-th file.
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(bytes(images[i]), uploaded(imgs.get(i)));
        }

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_confirm).performClick();
        waitFor(() -> list.travels.size() == 3);
        assertTrue(write.isFinishing());
        assertTrue(shadowOf(write).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aFailedImageUploadClosesTheLoadingDialogAndSaysSo() throws Exception {
        signIn("t-expired", 42); // the server no longer knows this session, so it gives no upload credentials
        WriteTravelActivity write = Robolectric.buildActivity(WriteTravelActivity.class).setup().get();
        write.edTitle.setText("鼓浪屿两日");
        write.edContent.setText(CONTENT);
        pick(write.mRecyclerView, image("a.jpg"), image("b.jpg"), image("c.jpg"));
        push(write);
        // The test waits for the progress dialog to close, then expects the failure toast and no
        // new travel on the server.
        waitFor(() -> !write.progressDialog.isShowing());
        assertEquals("提交失败", lastToast());
        assertEquals(2, server.list("travels").size());
    }

    @Test
    public void theListLoadsOnceTheNetworkIsBackShowsTheEmptyViewAndOpensDetails() throws Exception {
        // Offline at creation, the list shows the no-network toast and its wifi layout, and a
        // reload while still offline loads nothing, so travels stays null.
        setOnline(false);
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class).setup().get();
        assertEquals("没有网络", lastToast());
        assertEquals(View.VISIBLE, list.wifiLayout.getVisibility());
        list.reloadButton.performClick();
        assertNull(list.travels);

        setOnline(true);
        server.list("travels").add(Map.of("user_id", 8, "id", 3, "title", "另一个用户的游记", "status", 1)); // not in this user's list
        list.reloadButton.performClick();
        waitFor(() -> list.travels != null);
        assertEquals(View.GONE, list.wifiLayout.getVisibility());
        RecyclerView rows = list.recyclerView;
        // Two rows, not three, because the added travel belongs to user 8 and the list shows only
        // the signed-in user's travels.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("西湖边的一个周末", text(first, R.id.item_tl_title));
        // The test expects the status badge hidden on the first row and shown on the second.
        assertEquals(View.GONE, first.findViewById(R.id.item_tl_status).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tl_status).getVisibility());
        // Tapping a row's container starts TravelDetailsActivity with that travel's id as the
        // travelId extra, 1 for the first row.
        first.findViewById(R.id.item_tl_cl).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TravelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("travelId", 0));

        // Clearing the server list and posting WRITE_TO_TRAVELIST makes the list reload through
        // EventBus with no click; an empty result swaps the recycler view for the empty text.
        server.list("travels").clear();
        EventBus.getDefault().post(new EventMsg(EventMsg.WRITE_TO_TRAVELIST, null));
        waitFor(() -> list.travels.isEmpty());
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void detailsShowTheTravelPreviewItsImagesAndReEditIt() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TravelDetailsActivity.class).putExtra("travelId", 1);
        TravelDetailsActivity details = Robolectric.buildActivity(TravelDetailsActivity.class, open).setup().get();
        waitFor(() -> details.details != null);
        assertEquals("西湖边的一个周末", details.nameView.getText().toString());
        assertTrue(details.contentView.getText().toString().startsWith("清晨沿着苏堤"));
        assertEquals(3, details.banner.getRealCount());

        // Tap the banner's second image: the preview opens there, pages through all and closes on a tap.
        details.banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) details.banner.getViewPager2().getChildAt(0);
        // Banner item 2 opens the preview at position 1, so the banner's pager index runs one
        // ahead of the image index here.
        pages.findViewHolderForAdapterPosition(details.banner.getCurrentItem()).itemView.performClick();
        Intent previewIntent = shadowOf(details).getNextStartedActivity();
        Bundle args = previewIntent.getBundleExtra("previewBundle");
        assertEquals(1, args.getInt("previewPosition"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_preview);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on a page is expected to finish the preview.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(preview.isFinishing());

        // Re-edit: the form comes filled in, and sending it updates this travel.
        details.findViewById(R.id.tv_td_reedit).performClick();
        Intent reedit = shadowOf(details).getNextStartedActivity();
        WriteTravelActivity write = Robolectric.buildActivity(WriteTravelActivity.class, reedit).setup().get();
        assertEquals("西湖边的一个周末", write.edTitle.getText().toString());
        // The re-edit intent carries the travel, so the form opens with its title set and its
        // three images already in the adapter.
        assertEquals(3, write.adapter.getData().size());
        write.edTitle.setText("西湖边的两个周末");
        push(write);
        // Only the title changed; the update keeps id 1, the same images and the place name, and
        // the test expects status 0 after editing.
        waitFor(() -> "西湖边的两个周末".equals(travel(0).get("title")));
        assertEquals(1, travel(0).get("id"));
        assertEquals(0, travel(0).get("status"));
        assertEquals(details.details.getData().getImgs(), travel(0).get("imgs"));
        assertEquals("西湖", travel(0).get("place_name"));
    }
}
