/*
 * Result page for the bank flow. The host calls setStatusData before the view is created, and
 * initView reads those values once. The status picks the icon. The result code decides whether
 * detailJson is shown as plain text or parsed into bank, bank number and deal time rows.
 */
package com.zaldario.zeropay.fragment.bank;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.BankActivityType;
import com.zaldario.zeropay.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoUpdateFragment extends BaseFragment implements BankActivityType {

    public int status;
    public int resultCode;
    public String detailJson;

    @Override
    public void initView(View view) {

        // With no detail the layout is left as inflated, including the icon.
        if (TextUtils.isEmpty(detailJson))
            return;

        // rootView is already set, because BaseFragment assigns it before calling initView.
        ImageView img = rootView.findViewById(R.id.fragment_status_img);
        // Statuses iconType_ERROR, iconType_WARNING and iconType_SUCESS select an icon. Any other
        // value keeps the layout's default image.
        switch (status) {

            case iconType_ERROR:
                img.setImageResource(R.mipmap.error_red);
                break;

            case iconType_WARNING:
                img.setImageResource(R.mipmap.warning);
                break;

            case iconType_SUCESS:
                img.setImageResource(R.mipmap.complete);
                break;

        }

        // With result msgType_TEXT, detailJson is plain text, as AddInfoFragment passes the server
        // msg. Any other value is parsed as JSON with bank, bank_no and deal_time keys.
        if (resultCode == msgType_TEXT) {

            // 显示纯文字msg
            TextView tipView = rootView.findViewById(R.id.fragment_status_tip);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(detailJson);

        } else {

            // json填充
            TextView tip = rootView.findViewById(R.id.fragment_status_tip);
            // The JSON branch always shows the same fixed tip and reveals the detail list, even if
            // parsing then fails.
            tip.setText("\u5956\u54c1\u5df2\u53d1\u653e");
            rootView.findViewById(R.id.fragment_status_list_p).setVisibility(View.VISIBLE);
            TextView bankView = rootView.findViewById(R.id.fragment_status_list_number);
            TextView bankNoView = rootView.findViewById(R.id.fragment_status_list_order_number);
            TextView dealTimeView = rootView.findViewById(R.id.fragment_status_list_time);
            // On a parse error the stack trace is printed and the three rows stay empty.
            try {
                JSONObject jsonObject = new JSONObject(detailJson);
                bankView.setText(jsonObject.getString("bank"));
                bankNoView.setText(jsonObject.getString("bank_no"));
                dealTimeView.setText(jsonObject.getString("deal_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Arguments run result, then status, then text, matching how AddInfoFragment's path passes
     * msgType_TEXT, iconType_SUCESS and the server msg.
     */
    public void setStatusData(int result, int status, String json) {
        resultCode = result;
        this.status = status;
        this.detailJson = json;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_update;
    }
}
