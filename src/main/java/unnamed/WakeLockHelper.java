package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.Nullable;

public final class WakeLockHelper {

  @Nullable public PowerManager.WakeLock wakeLock;
  public boolean referenceCounted;
  public boolean shouldHold;

  public WakeLockHelper(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "unnamed:WakeLockHelper");
    wakeLock.setReferenceCounted(referenceCounted);
  }

  public void setHeld(boolean shouldHold) {
    this.shouldHold = shouldHold;
    updateWakeLock();
  }

  /**
   * With reference counting, acquire or release only when shouldHold and isHeld disagree, keeping
   * counts balanced. Otherwise the lock, not reference counted, is acquired or released as
   * shouldHold says.
   */
  @SuppressLint("WakelockTimeout")
  public final void updateWakeLock() {
    if (wakeLock != null) {
      if (referenceCounted) {
        if (shouldHold && !wakeLock.isHeld()) {
          wakeLock.acquire();
        } else if (!shouldHold && wakeLock.isHeld()) {
          wakeLock.release();
        }
      } else {
        if (shouldHold) {
          wakeLock.acquire();
        } else if (wakeLock.isHeld()) {
          wakeLock.release();
        }
      }
    }
  }
}
