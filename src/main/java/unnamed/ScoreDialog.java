/*
 * Callers seed both scores as strings, set a listener, then show the dialog. initView puts the
 * seeds on the two StarViews and their labels, and each star touch updates its score and label
 * live. Confirm dismisses and passes on the last values; cancel dismisses without notifying, but
 * touched scores stay in the fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.view.StarView;

/** The user's own scores of an activity (0 to 10 each): set by sliding over the stars, sent on confirm. */
public class ScoreDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm(int proScore, int diffScore);
    }

    /**
     * These hold the current values; the touch listeners overwrite them, so they are what confirm
     * sends.
     */
    public int proScore;
    public int diffScore;
    public OnConfirmListener listener;

    public ScoreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_score;
    }

    @Override
    public void initView(View view) {
        StarView proStar = view.findViewById(R.id.score_pro_star);
        StarView diffStar = view.findViewById(R.id.score_diff_star);
        TextView proValue = view.findViewById(R.id.score_pro_value);
        TextView diffValue = view.findViewById(R.id.score_diff_value);
        // Seeds set before show appear here, because initView runs when the dialog is first
        // created.
        proStar.setValue(proScore);
        diffStar.setValue(diffScore);
        proValue.setText(String.valueOf(proScore));
        diffValue.setText(String.valueOf(diffScore));
        proStar.setTouchListener(rating -> {
            proScore = rating;
            proValue.setText(String.valueOf(rating));
        });
        diffStar.setTouchListener(rating -> {
            diffScore = rating;
            diffValue.setText(String.valueOf(rating));
        });
        view.findViewById(R.id.score_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.score_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onConfirm(proScore, diffScore);
            }
        });
    }

    public void setProScore(String score) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-integer text such
        // as "7.5".
        proScore = Integer.parseInt(score);
    }

    public void setDiffScore(String score) {
        diffScore = Integer.parseInt(score);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
