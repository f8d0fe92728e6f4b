package unnamed;

import com.zaldario.zeropay.R;

/** The styleable attribute arrays of res/values/attrs.xml, for the app's custom views. */
public final class Styleable {
    public static final int[] JXToolBar = R.styleable.JXToolBar;
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int[] StarView = R.styleable.StarView;
}
