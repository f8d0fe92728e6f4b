/*
 * Covers AppStoreActivity's screenshot submission: upload pictures picked through UploadSupport's
 * pick(), then submit their URLs to the server's appstore list. Submitting with nothing picked is
 * rejected before any upload or progress dialog. A successful submission disables the commit
 * button, and leaving the screen returns result code 2 with success set.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.UploadSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AppStoreActivityTest extends UploadSupport {

    @Test
    public void twoPickedScreenshotsAreUploadedAndSubmitted() throws Exception {
        Intent intent = new Intent().putExtra("data", "{\"type\":\"appstore\"}");
        AppStoreActivity activity = Robolectric.buildActivity(AppStoreActivity.class, intent).setup().get();

        activity.submitBtn.performClick();
        assertEquals("您未选择图片!", lastToast());
        // Nothing reaches the server: no uploads in s3 and no appstore record.
        assertTrue(server.list("s3").isEmpty() && server.list("appstore").isEmpty());
        assertNull(activity.progressDialog);

        File one = image("shot1.jpg");
        File two = image("shot2.jpg");
        pick(activity.recyclerView, one, two);
        activity.submitBtn.performClick();
        waitFor(() -> "提交截图成功".equals(lastToast()));

        List<Map<String, Object>> submitted = server.list("appstore");
        // The imgs field holds all URLs in one string joined by '|', in pick order, so a split
        // gives one URL for each file.
        String[] urls = ((String) submitted.get(0).get("imgs")).split("\\|");
        assertEquals(2, urls.length);
        // Each uploaded object's bytes must equal the picked file's bytes.
        assertArrayEquals(bytes(one), uploaded(urls[0]));
        assertArrayEquals(bytes(two), uploaded(urls[1]));
        assertFalse(activity.findViewById(R.id.appstore_activity_commit_btn).isEnabled());

        // Going back after a successful submit reports success to the caller.
        activity.onBackPressed();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }
}
