package unnamed;

import android.widget.Toast;

import com.zaldario.zeropay.activity.FreePayApp;

/** Toasts on the application context; the callers' several names all show one toast. */
public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(FreePayApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(FreePayApp.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void toast(CharSequence text) {
        show(text);
    }
}
