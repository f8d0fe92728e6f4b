/*
 * Sends sticky ACTION_BATTERY_CHANGED broadcasts and checks that BatteryMonitor turns level and
 * scale into a percentage, reports the plug state, combines both into one info string, and keeps
 * only the ten newest recorded levels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level, int scale, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    @Test
    public void combinesLevelAndChargingStateAndKeepsNewestHistory() {
        BatteryMonitor monitor = new BatteryMonitor(app);
        // 457 of 1000 is 45.7 percent, reported as 45, so the fraction is cut off rather than
        // rounded; with USB plugged the test expects the info string 20045.
        battery(457, 1000, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(45, monitor.getBatteryLevel());
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, monitor.getChargingState());
        assertEquals("20045", monitor.getBatteryInfo());

        // Twenty-one readings, 0 to 20, are recorded; the history keeps the last ten, 11 through
        // 20, oldest first and joined by commas.
        for (int level = 0; level <= 20; level++) {
            battery(level, 100, 0);
            monitor.recordBattery();
        }
        assertEquals(10, monitor.history.size());
        assertEquals("11,12,13,14,15,16,17,18,19,20", monitor.getHistoryString());
    }
}
