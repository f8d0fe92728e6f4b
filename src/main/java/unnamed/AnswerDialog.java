/*
 * Shows a VideoResponse question with one tappable row per option and reports the user's choice
 * through OnAnswerListener. setData and setOnAnswerListener must both be called before the view is
 * built, because initView reads data and every click calls the listener directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.VideoResponse;

/**
 * The video's question with one row per option; a tap on a row hands its position to the
 * listener (the dialog stays up until the caller dismisses it), cancel closes it.
 */
public class AnswerDialog extends BaseDialog {

    public interface OnAnswerListener {
        void onAnswer(int position);

        void onCancel();
    }

    public VideoResponse.DataBean data;
    public OnAnswerListener listener;

    public AnswerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_answer;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.answer_question)).setText(data.question);
        LinearLayout options = view.findViewById(R.id.answer_options);
        for (int i = 0; i < data.option.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_answer_option, options, false);
            // Each row shows the option's index and its content, joined by a dot and a space.
            row.setText(data.option.get(i).index + ". " + data.option.get(i).content);
            int position = i;
            // Picking an option leaves the dialog open; the caller decides when to dismiss it, for
            // example after checking the answer.
            row.setOnClickListener(v -> listener.onAnswer(position));
            options.addView(row);
        }
        view.findViewById(R.id.answer_cancel).setOnClickListener(v -> {
            // Cancel dismisses the dialog before notifying, so the listener sees it already
            // closed.
            dismiss();
            listener.onCancel();
        });
    }

    public void setData(VideoResponse.DataBean data) {
        this.data = data;
    }

    public void setOnAnswerListener(OnAnswerListener listener) {
        this.listener = listener;
    }
}
