package unnamed;

import android.content.Context;

/** dp and sp to pixels, and text sizes scaled by the user's font scale. */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int scaledTextSize(Context context, float sp) {
        return Math.round(sp * context.getResources().getConfiguration().fontScale);
    }
}
