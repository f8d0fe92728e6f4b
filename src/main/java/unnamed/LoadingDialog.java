/*
 * A full-window dialog whose initView does nothing, so the layout is shown exactly as inflated.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;

/** The spinner shown while a request is under way. */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Back presses and outside taps cannot close it, so whoever shows it must also dismiss it.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initView(View view) {
    }
}
