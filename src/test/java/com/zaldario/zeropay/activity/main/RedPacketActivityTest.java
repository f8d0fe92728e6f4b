/*
 * Checks the red packet task. The page loads into the web view, and the complete button appears
 * once loading reaches 100. The upload dialog then requires one screenshot before it uploads it
 * and finishes the task. pick, image, bytes and uploaded come from UploadSupport: they feed a
 * picked image into the grid and read back the uploaded bytes. The uploader's credentials address
 * is static, so the test points it at a missing path to force a failed upload, then back to the
 * working one.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.broadcast.BroadcastManager;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.UploadSupport;
import com.zaldario.zeropay.adapter.GridImageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Map;

import unnamed.S3Uploader;

public class RedPacketActivityTest extends UploadSupport {

    @Test
    public void theScreenshotOfTheClaimedRedPacketFinishesTheTask() throws Exception {
        Intent intent = new Intent().putExtra("data", "{\"type\":\"red_packet\",\"date\":\"05-01\"}");
        RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(activity.webView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/redpacket/page", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.completeButton.getVisibility());

        // Reports loading progress through the chrome client. Only full progress shows the button.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.VISIBLE, activity.completeButton.getVisibility());
        activity.completeButton.performClick();
        waitFor(() -> activity.uploadDialog.isShowing());
        View confirm = activity.uploadDialog.findViewById(R.id.star_dialog_btn);
        confirm.performClick();
        // Confirming with an empty grid uploads nothing and asks for the screenshot.
        assertEquals("请先上传一张领取成功的截图（方法见页面底部的“任务说明”）", lastToast());

        // The picker's preview deletes the picked screenshot: the grid is empty again.
        RecyclerView grid = activity.uploadDialog.findViewById(R.id.recycle_red);
        pick(grid, image("first.jpg"));
        Bundle position = new Bundle();
        position.putInt("position", 0);
        // The picker library's delete broadcast for position 0 removes the picked image from the
        // grid.
        BroadcastManager.getInstance(activity).action("com.luck.picture.lib.action.delete_preview_position")
                .extras(position).broadcast();
        waitFor(() -> ((GridImageAdapter) grid.getAdapter()).getData().isEmpty());

        File shot = image("claimed.jpg");
        pick(grid, shot);
        // A failed upload shows its error, which comes on the upload's own thread.
        S3Uploader.credentialsUrl = server.baseUrl() + "/security/none";
        confirm.performClick();
        // The failure text is the exception's own, shown as a toast.
        waitFor(() -> "java.io.IOException: no such path /security/none".equals(lastToast()));
        S3Uploader.credentialsUrl = server.baseUrl() + "/security/credentials";
        confirm.performClick();
        waitFor(() -> "任务已完成".contentEquals(activity.completeButton.getText()));

        Map<String, Object> finished = server.<Map<String, Object>>list("finished").get(0);
        assertEquals("red_packet", finished.get("type"));
        // The finished task's img names the upload, whose bytes equal the picked file.
        assertArrayEquals(bytes(shot), uploaded((String) finished.get("img")));
        // Nothing was sent to the ACL route.
        assertTrue(server.list("s3acl").isEmpty());
        assertFalse(activity.completeButton.isEnabled());
        assertFalse(activity.uploadDialog.isShowing());
        activity.onBackPressed();
        // Back after completion returns success true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }
}
