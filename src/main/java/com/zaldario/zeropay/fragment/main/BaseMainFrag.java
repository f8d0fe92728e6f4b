/*
 * Base for the main-screen fragments. initView casts the host activity to MainActivity, finds the
 * shared no-network layout and its optional reload button, and sends reload clicks to the
 * subclass's onReloadClick. It also registers the fragment with ActivityStack, and onDestroyView
 * undoes that registration.
 */
package com.zaldario.zeropay.fragment.main;

import android.view.View;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.MainActivity;
import com.zaldario.zeropay.fragment.BaseFragment;

import unnamed.ActivityStack;
import unnamed.OnSafeClickListener;

public abstract class BaseMainFrag extends BaseFragment {

    public View wifiLayout;

    public MainActivity mainActivity;

    public View reloadButton;

    @Override
    public void initView(View rootView) {
        mainActivity = (MainActivity) activity;

        wifiLayout = rootView.findViewById(R.id.common_wifi_cl);

        reloadButton = rootView.findViewById(R.id.no_wifi_reload_btn);


        // Some layouts have no reload button, and those fragments simply get no reload hook.
        if (reloadButton != null) {
            reloadButton.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onReloadClick();
                }
            });
        }

        ActivityStack.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityStack.getInstance().unregister(this);
    }

    public abstract void onReloadClick();
}
