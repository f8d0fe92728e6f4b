package unnamed;

import com.zaldario.zeropay.activity.main.PlayerActivity;
import com.zaldario.zeropay.bean.OnListener;

/** The "no answers left" hint's buttons: either one leaves the video quiz. */
public class HintDialogListener implements OnListener {
    private final PlayerActivity activity;

    public HintDialogListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacel() {
        activity.handleBack();
    }

    @Override
    public void onOK() {
        activity.handleBack();
    }
}
