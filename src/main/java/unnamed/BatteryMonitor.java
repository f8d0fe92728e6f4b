/*
 * Reads the battery level and plug state from the sticky battery-changed broadcast, packs them
 * into one string code, and keeps a short in-memory history of those codes. One shared instance
 * serves the process. recordBattery appends to the history, and getHistoryString joins up to the
 * last ten entries with commas.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor {

    public Context context = null;
    public static BatteryMonitor instance;
    public List<String> history = new ArrayList<>();

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: only the first caller's Context is kept, and later ones are
     * ignored.
     */
    public static BatteryMonitor getInstance(Context ctx) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * get device power percent
     *
     * @return device power percent
     */
    public int getBatteryLevel() {

        Intent batteryBroadcast = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryBroadcast == null) {
            return -1;
        }

        int levelValue = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int levelScale = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The level is a percentage of the scale. For example, 175 of 200 gives 87.5; the return
        // then rounds to 875 tenths and integer-divides by ten, giving 87.
        float level = levelValue / (float) levelScale * 100;
        //先保留一位小数再取整
        return Math.round(level * 10) / 10;
    }

    /**
     * Get device charging state
     *
     * @return device charging state
     */
    public int getChargingState() {
        Intent batteryBroadcast = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryBroadcast == null) {
            return -1;
        }

        // Plug source from the broadcast: 0 while on battery, non-zero when a charger is
        // connected, and -1 if the extra is absent.
        return batteryBroadcast.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    /**
     * Get device battery level and charging state
     *
     * @return charging state * 10000 + level, or -10001 on error
     */
    @SuppressLint("DefaultLocale")
    public String getBatteryInfo() {
        int state = -1;
        int level = -1;
        try {
            synchronized (this) {
                state = getChargingState();
                level = getBatteryLevel();
            }
        } catch (Exception ex) {
            return -10001 + "";
        }
        // The state sits in the ten-thousands and the level below it. Plugged state 2 with level
        // 87 gives "20087", and unplugged gives just "87". If the broadcast is missing, both are
        // -1, which also yields "-10001".
        return state * 10000 + level + "";
    }

    public void recordBattery() {
        String current = getBatteryInfo();
        if (current == null) {
            return;
        }
        history.add(current);
        try {
            int size = history.size();
            // Once the list passes 20 entries, only the newest 10 are kept, so after each call it
            // holds at most 20.
            if (size > 20) {
                List<String> tmp = new ArrayList<>(history.subList(size - 10, size));
                history.clear();
                history = tmp;
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Returns the last recorded battery infos (at most 10)
     *
     * @return The infos joined by ','
     */
    public synchronized String getHistoryString() {
        String result = "";
        int size = history.size();

        if (size <= 0) {
            return "";
        }

        if (size == 1) {
            return history.get(0);
        }

        try {
            // Starts at size-10 when there are more than ten entries, otherwise at 0; the trailing
            // comma is cut afterwards.
            List<String> tmp = history.subList(size - 10 > 0 ? size - 10 : 0, size);
            for (int i = 0; i < tmp.size(); i++) {
                result += tmp.get(i) + ",";
            }
            result = result.substring(0, result.length() - 1);
        } catch (Throwable ex) {
        }
        return result;
    }
}
