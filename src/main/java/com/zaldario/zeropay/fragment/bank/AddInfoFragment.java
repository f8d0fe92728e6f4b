/*
 * Bank-card form for a prize claim, with two actions on one button. initView fills and locks the
 * fields from bankInfo, which parseBankInfo sets and so must run before the view is created. The
 * button text chooses the action. With any other text, a valid form opens BindConfirmDialog, and a
 * successful bind locks the fields and switches the text to applyLabel. With applyLabel, a click
 * sends the claim and shows the server message through BankActivity. Every click first runs
 * validateInput.
 */
package com.zaldario.zeropay.fragment.bank;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.main.BankActivity;
import com.zaldario.zeropay.bean.BankActivityType;
import com.zaldario.zeropay.bean.ClickOne;
import com.zaldario.zeropay.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.BindConfirmDialog;
import unnamed.InputValidator;
import unnamed.OnSafeClickListener;
import unnamed.TipDialog;
import unnamed.ToastUtils;

/**
 * 填写信息页
 */

public class AddInfoFragment extends BaseFragment {

    /**
     *      bankInfo：通过该值判断银行信息是否已录入
     *      applyLabel：此按钮代表申请领取
     */

    public ClickOne.DataBean bankInfo;

    /**
     * These five views are only set in initView, so the helpers below need the view to exist.
     */
    public EditText nameEdit;
    public EditText numberEdit;
    public EditText belongEdit;
    public EditText originEdit;
    public Button commitBtn;

    /**
     * The button text doubles as state: when it equals this label, a click claims the award
     * instead of binding the card.
     */
    public String applyLabel = "\u7533\u8bf7\u9886\u53d6";

    @Override
    public void initView(View view) {
        nameEdit = view.findViewById(R.id.fragment_bank_name);
        numberEdit = view.findViewById(R.id.fragment_bank_number);
        belongEdit = view.findViewById(R.id.fragment_bank_belong);
        originEdit = view.findViewById(R.id.fragment_bank_origin);
        commitBtn = view.findViewById(R.id.bank_commit_btn);

        /**
         *      已录入
         * */

        if (bankInfo != null) {

            // Only name, number and belong bank decide whether binding is complete; origin bank is
            // filled and locked when present but is not required.
            boolean nameFlag = false, numberFlag = false, belongFlag = false;

            //  填充银行信息
            if (!TextUtils.isEmpty(bankInfo.name)) {
                nameFlag = true;
                nameEdit.setText(bankInfo.name);
                // A pre-filled field is read-only so stored bank data cannot be changed from this
                // form.
                setEditLocked(nameEdit);
            }
            if (!TextUtils.isEmpty(bankInfo.number)) {
                numberFlag = true;
                numberEdit.setText(bankInfo.number);
                setEditLocked(numberEdit);
            }
            if (!TextUtils.isEmpty(bankInfo.belong_bank)) {
                belongFlag = true;
                belongEdit.setText(bankInfo.belong_bank);
                setEditLocked(belongEdit);
            }
            if (!TextUtils.isEmpty(bankInfo.origin_bank)) {
                originEdit.setText(bankInfo.origin_bank);
                setEditLocked(originEdit);
            }

            //  数据填充完毕，设置按钮文字为：申请领取
            if (nameFlag && numberFlag && belongFlag) {
                commitBtn.setText(applyLabel);
            }

        }

        /**
         *      数据填充完毕，按钮点击事件
         * */

        commitBtn.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                //  验证表单输入是否合法
                if(!validateInput())
                    return;

                // Comparing the visible label decides the branch, so changing the label text
                // elsewhere would change which request runs.
                String btnLabel = commitBtn.getText().toString();
                if (btnLabel.equalsIgnoreCase(applyLabel)) {
                    Analytics.getInstance().logEvent("\u70b9\u51fb\u4e86\u786e\u8ba4\u9886\u5956");
                    Map<String, String> params = new HashMap<>();
                    // The claim is keyed by the award item's tag from the host, so the host must
                    // be a BankActivity.
                    params.put("tag", "" + ((BankActivity) activity).getAwardItem().tag);
                    // Whatever the code, the server msg is shown with result msgType_TEXT and status
                    // iconType_SUCESS. InfoUpdateFragment displays msgType_TEXT as plain text and
                    // iconType_SUCESS with the complete icon.
                    ApiClient.getInstance().claimAward(params, s -> {
                        try {
                            // Parse failures are swallowed, so a malformed reply shows nothing.
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Analytics.getInstance().logEvent("\u9886\u5956\u4fe1\u606f\u63d0\u4ea4\u6210\u529f");
                            }
                            String msg = jsonObject.getString("msg");
                            ((BankActivity)activity).showInfoUpdate(BankActivityType.msgType_TEXT, BankActivityType.iconType_SUCESS, msg);
                        } catch (Exception ignore) { }
                    }, error -> ToastUtils.show(error.toString()));
                    // Returning here keeps a claim click from also starting a bind.
                    return;
                }

                //  新建Bean对象
                String name = nameEdit.getText().toString();
                String number = numberEdit.getText().toString();
                String belong = belongEdit.getText().toString();
                String origin = originEdit.getText().toString();
                // bankInfo is replaced with the current input before the dialog opens, because
                // onConfirm sends its fields.
                bankInfo = new ClickOne.DataBean(name, number, belong, origin);

                showBindDialog();

            }
        });

    }

    /**
     *      表单验证
     * */

    public final boolean validateInput() {

        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showErrorDialog("\u540d\u5b57\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        // Names with digits or letters are rejected, so a name such as "Li2" fails here.
        if (InputValidator.getInstance().containsDigit(name)) {
            showErrorDialog("\u59d3\u540d\u4e0d\u80fd\u5305\u542b\u6570\u5b57");
            return false;
        }
        if (InputValidator.getInstance().containsLetter(name)) {
            showErrorDialog("\u59d3\u540d\u4e0d\u80fd\u5305\u542b\u5b57\u6bcd");
            return false;
        }

        // Card number format, including the empty case, is left to InputValidator; origin bank is
        // never validated.
        String number = numberEdit.getText().toString();
        if (!InputValidator.getInstance().isBankCardNumber(number)) {
            showErrorDialog("\u94f6\u884c\u5361\u53f7\u8f93\u5165\u683c\u5f0f\u4e0d\u6b63\u786e");
            return false;
        }

        String belongBank = belongEdit.getText().toString();
        if (TextUtils.isEmpty(belongBank)) {
            showErrorDialog("\u6240\u5c5e\u94f6\u884c\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }

        return true;

    }

    /**
     *      Edit --> Read Only
     * */

    public final void setEditLocked(@NonNull EditText editText) {
        // Turning off both kinds of focus keeps the text visible but stops the user from editing
        // it.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     *     将已存在的Bank信息Json初始化为Bean
     * */

    public void parseBankInfo(String infoResult) {
        // Empty input keeps any earlier bankInfo rather than clearing it.
        if (TextUtils.isEmpty(infoResult))
            return;
        bankInfo = new Gson().fromJson(infoResult, ClickOne.DataBean.class);
    }

    public final void showErrorDialog(String msg) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setType(0);
        dialog.setMessage(msg);
        dialog.show();
    }

    public final void showBindDialog() {

        BindConfirmDialog dialog = new BindConfirmDialog(activity);
        dialog.setBankInfo(bankInfo);

        dialog.setOnConfirmListener(new BindConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {

                // Disabled so confirm cannot fire again while the request runs. Both callbacks
                // re-enable the button; the success one also dismisses the dialog before parsing.
                dialog.setButtonEnabled(false);

                // The four params come from the bankInfo built from the form at the time of the
                // click.
                Analytics.getInstance().logEvent("\u5f00\u59cb\u64cd\u4f5c\u7ed1\u5b9a\u94f6\u884c\u5361");
                Map<String, String> params = new HashMap<>();
                params.put("name", bankInfo.name);
                params.put("number", bankInfo.number);
                params.put("belong_bank", bankInfo.belong_bank);
                params.put("origin_bank", bankInfo.origin_bank);
                ApiClient.getInstance().bindBankCard(params,
                        str -> {
                            try {

                                // Because this runs before parsing, the dialog closes even if the
                                // reply cannot be read.
                                dialog.setButtonEnabled(true);
                                dialog.dismiss();
                                JSONObject jsonObject = new JSONObject(str);
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                // Only code 0 locks the form and switches the button to the claim
                                // action; any other code leaves the form editable and shows the
                                // server message.
                                if (code == 0) {
                                    setEditLocked(nameEdit);
                                    setEditLocked(numberEdit);
                                    setEditLocked(belongEdit);
                                    setEditLocked(originEdit);
                                    commitBtn.setText(applyLabel);
                                    String detail =
                                            "\u8d26\u6237\u4fe1\u606f:" + bankInfo.name + "|" +
                                                    bankInfo.number + "|" +
                                                    bankInfo.belong_bank + "|" +
                                                    bankInfo.origin_bank;
                                    // The logged detail joins the four bank fields with "|".
                                    Analytics.getInstance().logEvent("\u7ed1\u5b9a\u94f6\u884c\u5361\u6210\u529f",
                                            detail);
                                } else {
                                    ToastUtils.show(msg);
                                }

                            } catch (Exception e) {
                                // Reached when the reply is not JSON or lacks code or msg.
                                ToastUtils.show("\u670d\u52a1\u7aef\u6570\u636e\u9519\u8bef!");
                            }
                        },
                        error -> {
                            // On a network error the dialog stays open with its button enabled so
                            // the user can confirm again.
                            dialog.setButtonEnabled(true);
                            Log.d(tag, error.toString());
                            ToastUtils.show(error.toString());
                        });

            }

            // Cancelling sends no request and leaves the form unchanged.
            @Override
            public void onCancel() {

            }

        });
        dialog.show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_info;
    }

}
