/*
 * Checks the quiz video screen. The video loads and plays, the answer dialog sends the picked
 * option, and the tip that follows either finishes with success or loads another video until wrong
 * answers stop the quiz. start only builds the screen; open also waits for the video data or the
 * no-times hint. The server's "wrong" list holds one time in milliseconds per wrong answer, and
 * three recent entries stop any more answers.
 */
package com.zaldario.zeropay.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import unnamed.AnswerDialog;
import unnamed.TipDialog;

public class PlayerActivityTest extends TestSupport {

    private static PlayerActivity start() {
        Intent intent = new Intent().putExtra("data", "{\"type\":\"video\"}");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private PlayerActivity open() throws Exception {
        PlayerActivity activity = start();
        // Either the video data loads or, with no answers left, the hint tip shows and no video is
        // loaded.
        waitFor(() -> activity.videoData != null || ShadowDialog.getLatestDialog() instanceof TipDialog);
        return activity;
    }

    /** Opens the answer dialog, picks the option at position and returns the result tip. */
    private TipDialog answer(PlayerActivity activity, int position) throws Exception {
        // Advances the main looper one second before the tap on the answer button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.answerButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnswerDialog);
        AnswerDialog dialog = (AnswerDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.answer_options)).getChildAt(position).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        // The answer dialog is closed before the result tip appears.
        assertFalse(dialog.isShowing());
        return (TipDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRightAnswerFinishesWithSuccess() throws Exception {
        PlayerActivity activity = open();
        assertEquals("夏日饮品制作小课堂", activity.titleView.getText().toString());
        assertTrue(activity.videoPlayer.isPlaying());

        TipDialog tip = answer(activity, 1);
        Map<String, Object> sent = server.<Map<String, Object>>list("answers").get(0);
        assertEquals("101", sent.get("question_id"));
        assertEquals("B", sent.get("answer"));
        // The answer carries the sign from the loaded video data, and the question id as a string.
        assertEquals(activity.videoData.sign, sent.get("sign"));
        assertEquals("回答正确", tip.title);
        assertFalse(activity.videoPlayer.isPlaying());

        tip.findViewById(R.id.tip_ok).performClick();
        assertTrue(activity.isFinishing());
        // A right answer finishes with result code 2 and success true.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aWrongAnswerLoadsANewVideoUntilNoTimesAreLeft() throws Exception {
        // One wrong answer is already counted. The first wrong answer here makes two and still
        // brings a new video; the second makes three and ends the quiz.
        server.<Long>list("wrong").add(System.currentTimeMillis());
        PlayerActivity activity = open();

        TipDialog tip = answer(activity, 0);
        assertEquals("回答错误", tip.title);
        assertEquals("", tip.message);
        tip.findViewById(R.id.tip_ok).performClick();
        waitFor(() -> "三分钟学会整理衣柜".contentEquals(activity.titleView.getText()));
        assertFalse(activity.isFinishing());

        tip = answer(activity, 0);
        assertEquals("回答频繁，1小时后再来", tip.message);
        tip.findViewById(R.id.tip_ok).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("success", true));
        // Both answers reached the server, the quiz-ending one included.
        assertEquals(2, server.list("answers").size());
    }

    @Test
    public void noTimesLeftShowsTheHintAndLoadsNoVideo() throws Exception {
        List<Long> wrong = server.list("wrong");
        // Three wrong answers are already counted, so the hint shows as soon as the screen opens.
        for (int i = 0; i < 3; i++) {
            wrong.add(System.currentTimeMillis());
        }
        PlayerActivity activity = open();
        TipDialog hint = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.message.startsWith("暂不能回答问题"));
        assertEquals(View.GONE, activity.answerButton.getVisibility());
        // No video was served.
        assertTrue(server.list("served").isEmpty());

        hint.findViewById(R.id.tip_ok).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("success", true));
    }

    @Test
    public void aRefusedAnswerCountClosesTheLoadingDialogAndShowsTheServersMessage() throws Exception {
        // The answer-count request is refused with a code and a message. The message shows as a
        // toast, and no video is asked for.
        server.route("/video/times", request -> StubServer.fail(1002, "活动已结束"));
        PlayerActivity activity = start();
        waitFor(() -> "活动已结束".equals(lastToast()));
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(server.list("served").isEmpty());
    }

    @Test
    public void aFailedVideoLoadClosesTheLoadingDialogAndSaysSo() throws Exception {
        // A route answering null makes the video request fail, and the screen shows its own error
        // text.
        server.route("/video/get", request -> null);
        PlayerActivity activity = start();
        waitFor(() -> activity.tipView.getText().toString().equals("视频地址获取错误,请返回重试!"));
        assertFalse(activity.progressDialog.isShowing());
    }
}
