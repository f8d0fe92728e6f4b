/*
 * Hosts the reward-claim screen and shows one of two fragments in a single container: a bank-info
 * entry fragment or a status fragment, chosen by the intent's fragmentType extra. initData builds
 * the title from the award item and level index in the intent, creates both fragments and commits
 * the chosen one. showInfoUpdate later swaps the status fragment into the same container with new
 * data, so it depends on initData having created infoUpdateFragment first. The award item is kept
 * in a field and handed out through getAwardItem.
 */
package com.zaldario.zeropay.activity.main;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;
import com.zaldario.zeropay.bean.AwardItemBean;
import com.zaldario.zeropay.bean.BankActivityType;
import com.zaldario.zeropay.fragment.bank.AddInfoFragment;
import com.zaldario.zeropay.fragment.bank.InfoUpdateFragment;

/**
 * <p>
 * 绑卡
 * 绑卡和中奖信息更新
 */

public class BankActivity extends BaseActivity implements BankActivityType {

    public AddInfoFragment addInfoFragment;
    public InfoUpdateFragment infoUpdateFragment;
    /**
     * Null when the intent has no "item" extra; the title then falls back to the plain
     * receive-rewards text.
     */
    public AwardItemBean.DataBean awardItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.receive_rewards);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        awardItem = (AwardItemBean.DataBean) getIntent().getSerializableExtra("item");
        // Zero-based level index, defaulting to 0; the title shows index+1, so index 2 is
        // displayed as level 3.
        int index = getIntent().getIntExtra("index", 0);
        String cpInfo = getResources().getString(R.string.receive_rewards);
        if (awardItem != null) {
            // The title suffix places the award count between two string resources; without an
            // item the suffix is the receive-rewards text itself.
            cpInfo = getResources().getString(R.string.item_num1) + awardItem.num
                    + getResources().getString(R.string.item_num2);
        }
        ((TextView) findViewById(R.id.bank_title)).setText(getResources().getString(R.string.checkpoint)+(index+1)+cpInfo);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        addInfoFragment = new AddInfoFragment();
        // Both fragments are built whichever branch runs, so showInfoUpdate can reuse
        // infoUpdateFragment later.
        infoUpdateFragment = new InfoUpdateFragment();

        // Any value other than fragmentType_ADDINFO, including an unknown one, takes the status
        // branch.
        int fragmentType = getIntent().getIntExtra("fragmentType", fragmentType_ADDINFO);
        if (fragmentType == fragmentType_ADDINFO) {
            String data = getIntent().getStringExtra("data");
            addInfoFragment.parseBankInfo(data);
            transaction.replace(R.id.bank_container, addInfoFragment, "AddInfoFragment");
        } else {
            // Missing extras fall back to a text message with a success icon; msg stays null if
            // absent.
            int msgType = getIntent().getIntExtra("msgType", msgType_TEXT);
            int iconType = getIntent().getIntExtra("iconType", iconType_SUCESS);
            String msg = getIntent().getStringExtra("msg");
            infoUpdateFragment.setStatusData(msgType, iconType, msg);
            transaction.replace(R.id.bank_container, infoUpdateFragment, "InfoUpdateFragment");
        }
        transaction.commit();
    }

    public AwardItemBean.DataBean getAwardItem() {
        return awardItem;
    }

    /**
     * Replaces whatever currently occupies bank_container with the status fragment, under the same
     * tag that initData uses.
     */
    public void showInfoUpdate(int msgType, int iconType, String msg) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        infoUpdateFragment.setStatusData(msgType, iconType, msg);
        transaction.replace(R.id.bank_container, infoUpdateFragment, "InfoUpdateFragment");
        transaction.commit();
    }
}
