package com.zaldario.zeropay.activity.base;

import android.content.Intent;

import com.zaldario.zeropay.bean.IActivityResultCode;

public abstract class BaseJumpToActivity extends BaseActivity implements IActivityResultCode {

    /**
     * Result code CODE_NEED_RESULT carries a "success" boolean extra; a cancel returns
     * CODE_DONOT_NEED_RESULT with no extras.
     */
    public void finishWithResult(boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("success", isSuccess);
        setResult(CODE_NEED_RESULT, intent);
        finish();
    }

    public void finishWithCanceled() {
        setResult(CODE_DONOT_NEED_RESULT, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes on back only if handleBack does it.
        handleBack();
    }

    public abstract void handleBack();
}
