/*
 * Plays the common task video and checks its submit button. When the countdown is on, the button
 * shows the seconds left and can't be tapped until the video ends. It then submits the task, and
 * back returns success. When the server data turns the countdown off, the task can be submitted at
 * once. secondsShown reads the remaining seconds from the button text.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import com.zaldario.zeropay.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

public class CommonPlayerTest extends TestSupport {

    private static int secondsShown(CommonPlayer activity) {
        // The countdown text is a number followed by 秒. Any other text makes parseInt throw.
        return Integer.parseInt(activity.answerButton.getText().toString().replace("秒", ""));
    }

    @Test
    public void theButtonCountsDownWithThePlayerThenSubmitsTheTask() throws Exception {
        signIn("tk-daily-7", 7);
        Intent intent = new Intent().putExtra("data", "{\"type\":\"commVideo\"}");
        CommonPlayer activity = Robolectric.buildActivity(CommonPlayer.class, intent).setup().get();
        // The button shows seconds only once the video data has loaded.
        waitFor(() -> activity.answerButton.getText().toString().endsWith("秒"));
        assertEquals("城市夜景延时摄影", activity.titleView.getText().toString());
        assertTrue(activity.videoPlayer.isPlaying());
        assertFalse(activity.answerButton.isClickable());
        int before = secondsShown(activity);

        // After two seconds on the main looper, the count is lower but not yet zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int after = secondsShown(activity);
        assertTrue(after > 0 && after < before);
        assertFalse(activity.answerButton.isClickable());

        // Three more seconds reach the end of the served video, which turns the button into the
        // submit button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.videoPlayer.isComplete());
        assertTrue(activity.answerButton.isClickable());
        assertEquals("提交任务", activity.answerButton.getText().toString());

        activity.answerButton.performClick();
        // The submit records a finished task of the type named in the intent.
        waitFor(() -> activity.taskFinished);
        assertEquals("任务已经完成", activity.answerButton.getText().toString());
        assertEquals("commVideo", server.<Map<String, Object>>list("finished").get(0).get("type"));

        // Back after the submit finishes with success true.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aVideoWithoutTheCountdownCanBeSubmittedRightAway() throws Exception {
        server.route("/video/common", request -> {
            // Takes the server's usual common-video data and sets is_common to 0, which turns the
            // countdown off.
            JsonObject video = StubServer.data("task").getAsJsonObject("common");
            video.addProperty("is_common", 0);
            // This route replaces the default answer, so the relative url is joined to the base
            // URL here to give the player a full address.
            video.addProperty("url", server.baseUrl() + video.get("url").getAsString());
            return StubServer.ok(video);
        });
        CommonPlayer activity = Robolectric.buildActivity(CommonPlayer.class, new Intent().putExtra("data", "{\"type\":\"commVideo\"}")).setup().get();
        waitFor(() -> activity.answerButton.getVisibility() == View.VISIBLE);
        assertTrue(activity.answerButton.isClickable());
        assertEquals("提交任务", activity.answerButton.getText().toString());
    }
}
