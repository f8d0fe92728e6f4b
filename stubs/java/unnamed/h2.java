/* Stand-in for Android-PickerView's time-select listener (obfuscated h2): told the date confirmed and the view the picker was shown for. */
package unnamed;

import android.view.View;

import java.util.Date;

public interface h2 {
    void a(Date date, View v);
}
