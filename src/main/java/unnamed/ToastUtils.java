package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zaldario.zeropay.activity.FreePayApp;

/**
 * Toasts on the application context. Callers may be on any thread: the toast is always shown on
 * the main thread.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        Runnable toast = () -> Toast.makeText(FreePayApp.getInstance(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
