package com.zaldario.zeropay.activity.base;

import android.content.Intent;

import com.zaldario.zeropay.bean.IActivityResultCode;

public abstract class BaseJumpToActivity extends BaseActivity implements IActivityResultCode {

    /**
     * Result code 2 carries a "success" boolean extra; a cancel returns code 4 with no extras.
     */
    public void finishWithResult(boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("success", isSuccess);
        setResult(2, intent);
        finish();
    }

    public void finishWithCanceled() {
        setResult(4, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes on back only if handleBack does it.
        handleBack();
    }

    public abstract void handleBack();
}
