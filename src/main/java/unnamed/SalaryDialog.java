/*
 * Callers set type and content before showing. initView picks the title from a string array by
 * type and fills the body with content, and the OK button dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldario.zeropay.R;

/** Explains one figure of an activity's header; the type picks the title (see salary_dialog_titles). */
public class SalaryDialog extends BaseDialog {
    /**
     * This is an index into salary_dialog_titles; a value outside the array makes initView throw
     * ArrayIndexOutOfBoundsException.
     */
    public int type;
    public String content;

    public SalaryDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_salary;
    }

    @Override
    public void initView(View view) {
        // The titles are read from resources each time the view is built, so they follow the
        // current locale.
        String[] titles = getContext().getResources().getStringArray(R.array.salary_dialog_titles);
        ((TextView) view.findViewById(R.id.salary_title)).setText(titles[type]);
        ((TextView) view.findViewById(R.id.salary_content)).setText(content);
        view.findViewById(R.id.salary_ok).setOnClickListener(v -> dismiss());
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
