/*
 * Checks the survey task screen. open builds the screen and waits for the survey address. Entering
 * then opens that address with a view intent, and committing records one survey, disables the
 * button and finishes with success one second later. An empty address only toasts an error and
 * starts nothing, while a full https address is passed on unchanged.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

public class InvestigationActivityTest extends TestSupport {

    private InvestigationActivity open() throws Exception {
        Intent intent = new Intent().putExtra("data", "{\"type\":\"investigation\"}");
        InvestigationActivity activity = Robolectric.buildActivity(InvestigationActivity.class, intent).setup().get();
        // Entering is only tried once the address has arrived.
        waitFor(() -> activity.url != null);
        return activity;
    }

    @Test
    public void theSurveyOpensInTheBrowserAndCommittingFinishesWithSuccess() throws Exception {
        InvestigationActivity activity = open();
        activity.findViewById(R.id.investiga_activity_enter).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://survey.example.com/s/user-habits", view.getDataString());

        activity.commitButton.performClick();
        // Waits for the commit's answer before checking its effects.
        waitFor(() -> activity.committed);
        assertFalse(activity.commitButton.isEnabled());
        assertEquals(1, server.list("surveys").size());
        // Finishing is delayed: right after the commit the screen is still open, and one second on
        // the main looper closes it.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void anEmptyUrlToastsAndAFullOneIsOpenedAsGiven() throws Exception {
        server.route("/investigation/url", r -> StubServer.ok(Collections.singletonMap("url", "")));
        InvestigationActivity empty = open();
        empty.findViewById(R.id.investiga_activity_enter).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertEquals("服务端配置跳转链接错误!", lastToast());

        // A new route changes the answer only for screens opened afterwards; the first screen
        // already holds its empty address.
        server.route("/investigation/url", r -> StubServer.ok(Collections.singletonMap("url", "https://survey.example.com/s/1")));
        InvestigationActivity full = open();
        full.findViewById(R.id.investiga_activity_enter).performClick();
        assertEquals("https://survey.example.com/s/1", shadowOf(full).getNextStartedActivity().getDataString());
    }
}
