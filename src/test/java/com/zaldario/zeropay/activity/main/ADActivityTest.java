/*
 * Runs ADActivity for a task of type ad under signed-in user 7, reading the outcome from the
 * server's finished list and the activity's result. One test lets the credit succeed straight
 * away. The other starts with the server stopped, then brings up a new server that already holds
 * the credit and retries from the error button.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import stubserver.StubServer;
import unnamed.ApiClient;

public class ADActivityTest extends TestSupport {

    private ADActivity open() {
        // The task type in the data JSON is what the server records in finished.
        Intent intent = new Intent().putExtra("data", "{\"type\":\"ad\"}");
        return Robolectric.buildActivity(ADActivity.class, intent).setup().get();
    }

    @Test
    public void watchingTheAdCreditsTheTaskAndFinishesWithSuccess() throws Exception {
        signIn("tk-daily-7", 7);
        ADActivity activity = open();
        waitFor(activity::isFinishing);
        assertEquals("ad", server.<Map<String, Object>>list("finished").get(0).get("type"));
        // Success returns result code 2 with success set to true in the result intent.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aServerErrorShowsTheErrorViewWhoseButtonLoadsTheAdAgain() throws Exception {
        signIn("tk-daily-7", 7);
        // With the server stopped the request fails, so the error view shows and the activity
        // stays open.
        server.stop();
        ADActivity activity = open();
        waitFor(() -> activity.errorButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_error_content).getVisibility());
        assertFalse(activity.isFinishing());

        // Back again: the server has credited the ad already, which still counts as done.
        server = new StubServer().start();
        ApiClient.baseUrl = server.baseUrl();
        // A finished record already present for user 7 is reported as done, with the reminder
        // toast rather than a failure.
        server.list("finished").add(Map.of("user_id", 7, "type", "ad", "time", StubServer.now()));
        activity.errorButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals("已完成任务，记得去提交打卡哦", lastToast());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }
}
