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
  }

  public void setHeld(boolean shouldHold) {
    this.shouldHold = shouldHold;
    updateWakeLock();
  }

  /**
   * With reference counting, acquire or release only when shouldHold and isHeld disagree, keeping
   * counts balanced. Otherwise a held lock is always released, whatever shouldHold is.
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
        if (wakeLock.isHeld()) {
          wakeLock.release();
        }
      }
    }
  }
}
