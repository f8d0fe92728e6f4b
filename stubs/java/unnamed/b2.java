/* Stand-in for Android-PickerView's TimePickerBuilder (obfuscated b2): collects the options of an m2 time picker. */
package unnamed;

import android.content.Context;
import android.view.View;

public class b2 {
    final Context context;
    final h2 selectListener;
    g2 changeListener;
    View.OnClickListener cancelListener;
    /** year, month, day, hours, minutes, seconds shown. */
    boolean[] type = {true, true, true, true, true, true};
    boolean dialog;
    /** Wheel settings (visible items, line spacing, alpha gradient): kept, a date picker has no wheels. */
    int itemsVisible = 7;
    float lineSpacing = 1.6f;
    boolean alphaGradient;

    public b2(Context context, h2 listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public b2 g(g2 listener) {
        changeListener = listener;
        return this;
    }

    public b2 h(boolean[] type) {
        this.type = type;
        return this;
    }

    public b2 d(boolean isDialog) {
        dialog = isDialog;
        return this;
    }

    public b2 a(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public b2 e(int count) {
        itemsVisible = count;
        return this;
    }

    public b2 f(float multiplier) {
        lineSpacing = multiplier;
        return this;
    }

    public b2 c(boolean gradient) {
        alphaGradient = gradient;
        return this;
    }

    public m2 b() {
        return new m2(this);
    }
}
