package unnamed;

import android.util.TypedValue;
import android.view.View;

/** Styles the screens' tappable title icons: the platform's borderless press ripple. */
public class ViewStyler {
    public static void applyStyle(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        view.setBackgroundResource(value.resourceId);
    }
}
