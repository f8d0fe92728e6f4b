/*
 * Subclasses supply a layout id and wire up its views in initView. onCreate calls these in that
 * order, so initView sees content that is already set and can read fields the subclass set before
 * the first show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/** A dialog that shows getLayoutId() over the whole window and hands its view to initView. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, so it is done here,
        // ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame, so only the inflated
            // layout is drawn; MATCH_PARENT then stretches the window over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initView(view);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);
}
