/*
 * Drives the sign-in screen through Robolectric against the shared stub server. It checks three
 * things: a first sign-in records a finished task of type clock and reports success on back; a
 * repeat on the same day is refused with the server's message; and the once-a-day rule applies per
 * user and per calendar day. Each case sets the session with signIn, opens a fresh activity,
 * clicks, and polls with waitFor, because the request completes off the main thread.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public class SignInActivityTest extends TestSupport {

    /**
     * The data extra carries a JSON type of clock, and the first test expects that same type in
     * the server's finished record, so this extra is what ties the screen to its record.
     */
    private ActivityController<SignInActivity> open() {
        Intent intent = new Intent().putExtra("data", "{\"type\":\"clock\"}");
        return Robolectric.buildActivity(SignInActivity.class, intent).setup();
    }

    @Test
    public void signingInFinishesTheTaskAndBackReportsSuccess() throws Exception {
        signIn("tk-daily-7", 7);
        SignInActivity activity = open().get();
        activity.findViewById(R.id.tv_sign_in).performClick();
        // The click starts a network call, so the test polls the activity's signedIn flag rather
        // than asserting at once.
        waitFor(() -> activity.signedIn);

        List<Map<String, Object>> finished = server.list("finished");
        assertEquals("clock", finished.get(0).get("type"));
        assertEquals("已签到", text(activity, R.id.tv_sign_in));
        assertEquals(View.GONE, activity.findViewById(R.id.bg_cover).getVisibility());

        // After back, the test expects the activity to be finishing with result code 2 and a
        // success extra of true; the refused case below expects false from the same path.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aRefusedSignInShowsTheServersMessageAndStaysUnsigned() throws Exception {
        signIn("tk-daily-7", 7);
        // User 7's first sign-in today; waiting for the finished list to fill makes sure the
        // record exists before the second screen asks.
        open().get().findViewById(R.id.tv_sign_in).performClick();
        waitFor(() -> !server.list("finished").isEmpty());

        SignInActivity again = open().get();
        // The background image also starts a sign-in; the refusal leaves signedIn false and the
        // button enabled for another try.
        again.findViewById(R.id.iv_bg_sign_in).performClick();
        waitFor(() -> "今日任务已经完成".equals(lastToast()));
        assertFalse(again.signedIn);
        assertTrue(again.findViewById(R.id.tv_sign_in).isEnabled());

        again.onBackPressed();
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("success", true));

        // once a user and day: another user signs in today, and so does the first one once that was yesterday
        signIn("tk-daily-8", 8);
        SignInActivity other = open().get();
        other.findViewById(R.id.tv_sign_in).performClick();
        waitFor(() -> other.signedIn);
        signIn("tk-daily-7", 7);
        // Moves the first finished record, the one user 7 made, to 06:30 yesterday, so the same
        // user no longer counts as signed in today.
        server.<Map<String, Object>>list("finished").get(0).put("time", LocalDate.now().minusDays(1) + " 06:30:00");
        SignInActivity nextDay = open().get();
        nextDay.findViewById(R.id.tv_sign_in).performClick();
        waitFor(() -> nextDay.signedIn);
    }
}
