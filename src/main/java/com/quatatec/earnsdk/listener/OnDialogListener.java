package com.quatatec.earnsdk.listener;

import com.quatatec.commoncore.base.BaseDialog;

/**
 * Confirm and close callbacks of app dialogs. A confirm leaves dismissing to the listener; a close
 * comes after the dialog dismissed itself.
 */
public interface OnDialogListener {
    void onConfirm(BaseDialog dialog);

    void onClose(BaseDialog dialog);
}
