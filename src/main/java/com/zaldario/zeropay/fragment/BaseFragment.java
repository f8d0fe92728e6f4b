/*
 * Base class for the app's fragments. onCreateView stores the host activity, inflates the layout
 * from getLayoutId without attaching it, passes the view to initView and returns it. Subclasses
 * share the activity, rootView and loadingDialog fields, a network check that shows a toast when
 * offline, and loading helpers that only act while the fragment is not removing, detached or
 * hidden.
 */
package com.zaldario.zeropay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

public abstract class BaseFragment extends Fragment {

    public String tag = "zhu";

    public AppCompatActivity activity;

    public View rootView;

    public LoadingDialog loadingDialog;

    public boolean checkNetwork() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("\u5f53\u524d\u65e0\u7f51\u7edc!");
            return false;
        } else {
            return true;
        }
    }

    public void dismissLoading() {
        if (!isRemoving() && !isDetached() && !isHidden()) {
            // showLoading may never have run, so the dialog can still be null.
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        if (!isRemoving() && !isDetached() && !isHidden()) {
            // Each call makes a new dialog and overwrites the field, so dismissLoading only closes
            // the latest one.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is set before initView so subclasses can use it there, and the cast requires the
        // host to be an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

}
