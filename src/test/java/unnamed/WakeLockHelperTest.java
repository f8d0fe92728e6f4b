/*
 * Runs under Robolectric, which records the wake lock the constructor creates as the latest one,
 * so the test can check that setHeld toggles that lock.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockHelperTest {
    @Test
    public void acquiresAndReleasesItsWakeLock() {
        WakeLockHelper helper = new WakeLockHelper(RuntimeEnvironment.getApplication());
        assertSame(ShadowPowerManager.getLatestWakeLock(), helper.wakeLock);
        helper.setHeld(true);
        assertTrue(helper.wakeLock.isHeld());
        // One false after two trues must leave the lock released, so a repeated true must not
        // count twice.
        helper.setHeld(true);
        helper.setHeld(false);
        assertFalse(helper.wakeLock.isHeld());
    }
}
