package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;

/** Shows a sample screenshot of a claimed red packet; a tap closes it. */
public class RedPacketSampleDialog extends BaseDialog {

    public RedPacketSampleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_sample;
    }

    @Override
    public void initView(View view) {
        view.setOnClickListener(v -> dismiss());
    }
}
