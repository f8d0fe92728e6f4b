package unnamed;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within the interval of the last one taken. */
public abstract class OnSafeClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL = 1000;

    private final long interval;
    private long lastClick = -1;

    public OnSafeClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public OnSafeClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
