/* Stand-in for Android-PickerView's time-select-changed listener (obfuscated g2): told each date the picker moves to. */
package unnamed;

import java.util.Date;

public interface g2 {
    void a(Date date);
}
