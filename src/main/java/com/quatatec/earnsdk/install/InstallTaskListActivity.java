/*
 * Lists the install tasks held by InstallTaskManager and lets the user start each one from its
 * row. loadData copies the manager's current list, which the manager has already pruned of
 * installed apps, into mTasks and into GlobalInfoHelper.sInstallList. It then shows or hides the
 * empty text and refreshes the list, and onResume repeats this each time the screen returns. While
 * the activity lives it is the manager's only state listener, so download and install changes
 * redraw the rows. onDestroy clears that listener.
 */
package com.quatatec.earnsdk.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatatec.earnsdk.R;
import com.quatatec.earnsdk.base.BaseAppActivity;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.helper.GlobalInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every install task; tapping one starts it (download, installer, reports).
 */
public class InstallTaskListActivity extends BaseAppActivity {
    /**
     * Backing list of the adapter. loadData refills it in place, so the adapter never needs a new
     * list reference.
     */
    private final List<InstallDetailInfo> mTasks = new ArrayList<>();
    private TaskAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_task_list;
    }

    @Override
    protected void initVariable(Intent intent) {
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        hideTitleBar();
        mAdapter = new TaskAdapter();
        ((ListView) findViewById(R.id.lvInstallTask)).setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ivInstallBack).setOnClickListener(v -> finish());
        // The manager holds a single listener, so this replaces any earlier one. Rows only need a
        // redraw because the task objects are shared with the manager and their state field is
        // changed in place.
        InstallTaskManager.setOnTaskStateListener(info -> mAdapter.notifyDataSetChanged());
    }

    @Override
    protected void loadData() {
        mTasks.clear();
        mTasks.addAll(InstallTaskManager.getTaskPkgList());
        // A separate copy, so later clearing or refilling of mTasks leaves the global list as it
        // was.
        GlobalInfoHelper.sInstallList = new ArrayList<>(mTasks);
        findViewById(R.id.tvInstallEmpty).setVisibility(mTasks.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is set in initViews. The guard keeps loadData, which calls the adapter, from
        // running before that has happened.
        if (mAdapter != null) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener so the manager no longer calls into this activity's adapter.
        InstallTaskManager.setOnTaskStateListener(null);
        super.onDestroy();
    }

    /**
     * Any state not listed here, including STATE_NONE, gets the download label.
     */
    private static String stateText(int state) {
        switch (state) {
            case InstallTaskManager.STATE_DOWNLOADING:
                return "下载中";
            case InstallTaskManager.STATE_DOWNLOADED:
                return "去安装";
            case InstallTaskManager.STATE_INSTALLED:
                return "已安装";
            default:
                return "去下载";
        }
    }

    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTasks.size();
        }

        @Override
        public InstallDetailInfo getItem(int position) {
            return mTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // A recycled row view is reused as is; a new one is inflated only when none is
                // passed in.
                view = getLayoutInflater().inflate(R.layout.item_install_task, parent, false);
            }
            final InstallDetailInfo info = getItem(position);
            ((TextView) view.findViewById(R.id.tvTaskName)).setText(info.appName);
            ((TextView) view.findViewById(R.id.tvTaskReward)).setText("安装" + GlobalInfoHelper.getInstallRewardDesc(0, info)
                    + "  激活" + GlobalInfoHelper.getInstallRewardDesc(1, info));
            ((ImageView) view.findViewById(R.id.ivTaskReward)).setImageResource(GlobalInfoHelper.getInstallRewardImg(0, info, false));
            // Glide is bound to this activity, so the image load follows the activity's lifecycle.
            Glide.with(InstallTaskListActivity.this).load(info.appIcon).into((ImageView) view.findViewById(R.id.ivTaskIcon));
            TextView start = view.findViewById(R.id.tvTaskStart);
            start.setText(stateText(info.state));
            // A new listener is set on every bind, so a recycled row starts the task it now shows,
            // not the one it showed before. A tap during a download is ignored by startTask.
            start.setOnClickListener(v -> InstallTaskManager.startTask(info));
            return view;
        }
    }
}
