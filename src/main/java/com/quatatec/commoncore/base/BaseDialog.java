package com.quatatec.commoncore.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of every app dialog; listeners get it back so that they can dismiss it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
