/*
 * Shows a full-width pop-up filled from the first entry of GlobalInfoHelper.sInstallList: app
 * name, an icon loaded by Glide, and reward image and text taken from GlobalInfoHelper for index
 * 0. When that list is null or empty the views keep their layout defaults and only the two buttons
 * are wired. Both buttons end in close, which dismisses and then tells the listener, so the host
 * gets one onClose either way.
 */
package com.quatatec.earnsdk.install;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppDialog;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;
import com.quatatec.earnsdk.listener.OnDialogListener;

import java.util.List;

/**
 * Pop-up entrance to the install tasks: the first task with its reward; "go" opens the task list.
 */
public class InstallEntranceDialog extends BaseAppDialog {

    public InstallEntranceDialog(Activity activity, OnDialogListener listener) {
        super(activity, listener);
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        // Only the width is set here; the other layout params stay as the base dialog left them.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_install_entrance;
    }

    @Override
    public void initView() {
        // The list is read once when initView runs; later changes to it do not refresh the pop-up.
        List<InstallDetailInfo> list = GlobalInfoHelper.sInstallList;
        if (list != null && !list.isEmpty()) {
            InstallDetailInfo info = list.get(0);
            ((TextView) findViewById(R.id.tvInstallAppName)).setText(info.appName);
            ((ImageView) findViewById(R.id.ivInstallReward)).setImageResource(GlobalInfoHelper.getInstallRewardImg(0, info, true));
            ((TextView) findViewById(R.id.tvInstallRewardDesc)).setText(GlobalInfoHelper.getInstallRewardDesc(0, info));
            // Glide ties the load to mActivity, so it is cancelled if that activity is destroyed
            // first.
            Glide.with(mActivity).load(info.appIcon).into((ImageView) findViewById(R.id.ivInstallAppIcon));
        }
        findViewById(R.id.ivInstallClose).setOnClickListener(v -> close());
        // Going to the list closes this pop-up; the host hears it as a close.
        findViewById(R.id.tvInstallGo).setOnClickListener(v -> {
            mActivity.startActivity(new Intent(mActivity, InstallTaskListActivity.class));
            close();
        });
    }

    private void close() {
        dismiss();
        // Dismissal happens first and the listener is optional; a null listener just skips the
        // notice.
        if (mListener != null) {
            mListener.onClose(this);
        }
    }
}
