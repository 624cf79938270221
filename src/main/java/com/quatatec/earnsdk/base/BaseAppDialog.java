package com.quatatec.earnsdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quatatec.commoncore.base.BaseDialog;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.listener.OnDialogListener;

/**
 * Dialog template: inflates getLayoutResId(), applies setWindowStyle() and calls initView() when
 * first shown. Views exist only after show().
 */
public abstract class BaseAppDialog extends BaseDialog {
    protected Activity mActivity;
    protected OnDialogListener mListener;

    public BaseAppDialog(Activity activity, OnDialogListener listener) {
        super(activity, R.style.CoreDialog);
        mActivity = activity;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            setWindowStyle(lp);
            window.setAttributes(lp);
        }
        initView();
    }

    public abstract int getLayoutResId();

    public abstract void initView();

    /** Hook to change the window's size, gravity or animation; the default leaves it as is. */
    public void setWindowStyle(WindowManager.LayoutParams lp) {
    }
}
