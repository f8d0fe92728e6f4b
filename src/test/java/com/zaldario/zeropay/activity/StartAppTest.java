/*
 * Builds each activity with Robolectric at a 360x640dp xhdpi screen, with native graphics so views
 * really draw, and waits on each asynchronous step with waitFor. The first test follows
 * SplashActivity's hand-off to MainActivity, then checks the permission request, the feed's third
 * row and the drawn colour at the centre of its cover. The second test swaps the ad SDK's splash
 * load for ShadowNoSplashAd and checks that the splash still moves on.
 */
package com.zaldario.zeropay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The start command: the launcher intent against the stand-in server, as a phone runs it; leaves
 * a picture of the main screen in target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends TestSupport {

    @Test
    public void theLauncherIntentOpensTheMainScreenWithTheFeed() throws Exception {
        // The application object must be FreePayApp, so the manifest's application class is the
        // one under test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FreePayApp);
        // Resolving the launch intent from the package name runs through the manifest's launcher
        // entry, so a wrong entry fails here rather than later.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zaldario.zeropay");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash starts MainActivity and then finishes, so once isFinishing is true the
        // started intent is ready to read.
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // getLastRequestedPermission holds only the latest request, so READ_PHONE_STATE must be in
        // the request made last during setup.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        RecyclerView feed = main.findViewById(R.id.main_fragment_rv);
        // More than two bound children guarantees that getChildAt(2) below exists.
        waitFor(() -> feed.getAdapter() != null && feed.getChildCount() > 2);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.common_wifi_cl).getVisibility());
        TextView title = feed.getChildAt(2).findViewById(R.id.main_rv_item_title);
        assertEquals("21天早起打卡", title.getText().toString());
        ImageView cover = feed.getChildAt(2).findViewById(R.id.main_rv_item_img);
        // The cover loads asynchronously; drawing before a BitmapDrawable is set would capture an
        // empty image.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);

        View decor = main.getWindow().getDecorView();
        // At xhdpi a dp is two pixels, so the decor view is sized from the 360x640dp qualifiers,
        // roughly 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // compress returns false when writing fails; PNG is lossless, so the quality of 100
            // has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        int[] at = new int[2];
        cover.getLocationInWindow(at);
        // The centre pixel of the cover is read from the saved bitmap, and OR-ing in 0xFF000000
        // forces alpha to opaque so only red, green and blue are compared.
        assertEquals(Color.rgb(0x3D, 0x8B, 0xFF), bitmap.getPixel(at[0] + cover.getWidth() / 2, at[1] + cover.getHeight() / 2) | 0xFF000000);
    }

    /** An ad SDK that reports a splash load as done but hands over no ad. */
    @Implements(value = TTAdNative.class, isInAndroidSdk = false)
    public static class ShadowNoSplashAd {
        /**
         * Posting to the main looper delivers onSplashAdLoad(null) on a later looper turn rather
         * than inside the call, with the slot and timeout ignored.
         */
        @Implementation
        protected void loadSplashAd(AdSlot slot, TTAdNative.SplashAdListener listener, int timeout) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSplashAdLoad(null));
        }
    }

    /**
     * The shadow applies only to this test, so the first test keeps the real SDK.
     */
    @Test
    @Config(shadows = ShadowNoSplashAd.class)
    public void aSplashLoadWithoutAnAdMovesOnToTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
