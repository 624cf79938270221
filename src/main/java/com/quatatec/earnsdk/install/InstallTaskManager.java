/*
 * Keeps the install tasks as static state shared by every caller. getPkgList fetches the server's
 * app list, optionally drops installed packages, and stores copies as sTaskList; getTaskPkgList
 * prunes that list again by what the package manager reports. startTask moves one task from
 * STATE_NONE through downloading and downloaded, and the package receiver later marks it
 * installed. Each step goes through changeState, which sets the field, notifies the single
 * listener and reports the state plus a received-byte count to HttpApi.doInstallTask. The receiver
 * is registered after the first successful download; it marks the matching task installed and
 * removes it from sTaskList.
 */
package com.quatatec.earnsdk.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.quatatec.commoncore.http.callback.ApiCallback;
import com.quatatec.commoncore.http.exception.ApiException;
import com.quatatec.commoncore.update.UpdateAgent;
import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.commoncore.utils.GsonUtils;
import com.quatatec.commoncore.utils.ThreadUtils;
import com.quatatec.commoncore.utils.ToastUtils;
import com.quatatec.earnsdk.entity.InstallAppInfo;
import com.quatatec.earnsdk.entity.InstallDetailInfo;
import com.quatatec.earnsdk.entity.RewardInfo;
import com.quatatec.earnsdk.http.HttpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Install tasks: the server's apps not yet installed; a task downloads the APK, hands it to the
 * installer and reports each state with HttpApi.doInstallTask.
 */
public class InstallTaskManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_INSTALLED = 3;
    /**
     * Replaced as a whole by getPkgList and getTaskPkgList and shrunk by the package receiver.
     * Screens receive these same objects, so a state change made here shows up wherever they are
     * listed.
     */
    private static List<InstallDetailInfo> sTaskList = new ArrayList<>();
    private static OnTaskStateListener sStateListener;
    private static BroadcastReceiver sPackageReceiver;

    public interface OnTaskStateListener {
        void onStateChanged(InstallDetailInfo info);
    }

    public static void getPkgList(final ApiCallback<List<InstallDetailInfo>> callback, final boolean filterInstalled) {
        HttpApi.getPkgList(new ApiCallback<List<InstallAppInfo>>() {
            @Override
            public void onSuccess(List<InstallAppInfo> apps) {
                List<InstallDetailInfo> tasks = new ArrayList<>();
                if (apps != null) {
                    for (InstallAppInfo app : apps) {
                        // Null entries are always dropped. Installed apps are dropped only when
                        // filterInstalled is true.
                        if (app != null && !(filterInstalled && isInstalled(app.packageName))) {
                            // Builds an InstallDetailInfo through a JSON round trip, copying the
                            // fields whose names match, so each task is a new object with its own
                            // state.
                            tasks.add(GsonUtils.fromJson(GsonUtils.toJson(app), InstallDetailInfo.class));
                        }
                    }
                }
                // Stored even when empty. A failed request leaves the previous list in place.
                sTaskList = tasks;
                if (callback != null) {
                    callback.onSuccess(tasks);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                if (callback != null) {
                    callback.onFailure(e, code, msg);
                }
            }
        });
    }

    /**
     * The current tasks, leaving out apps installed since the list was loaded.
     */
    public static List<InstallDetailInfo> getTaskPkgList() {
        List<InstallDetailInfo> list = new ArrayList<>();
        for (InstallDetailInfo info : sTaskList) {
            if (!isInstalled(info.packageName)) {
                list.add(info);
            }
        }
        // Keeps the pruned list so later readers don't see the removed apps. The returned list is
        // the same instance as sTaskList.
        sTaskList = list;
        return list;
    }

    public static void setOnTaskStateListener(OnTaskStateListener listener) {
        sStateListener = listener;
    }

    public static boolean isInstalled(String packageName) {
        // An empty or null package name counts as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is not installed, which the catch
            // turns into false.
            ContextUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startTask(final InstallDetailInfo info) {
        final Context context = ContextUtils.getContext();
        // A second tap while downloading does nothing.
        if (info.state == STATE_DOWNLOADING) {
            return;
        }
        // If the downloaded APK is still on disk, the installer reopens without a new download or
        // state report. Otherwise, including a deleted file or an installed task, a fresh download
        // starts.
        if (info.state == STATE_DOWNLOADED && info.localPath != null && new File(info.localPath).exists()) {
            UpdateAgent.installApk(context, new File(info.localPath));
            return;
        }
        // The device-wide count of bytes received since boot, taken before the download. The same
        // baseline is sent with both the downloading and the downloaded report.
        final long startTraffic = TrafficStats.getTotalRxBytes();
        changeState(info, STATE_DOWNLOADING, startTraffic);
        ThreadUtils.execute(new ThreadUtils.ThreadTask<File>() {
            @Override
            public File doInBackground() throws Throwable {
                // A fixed path per package: cache/download/<packageName>.apk.
                File file = new File(new File(context.getCacheDir(), "download"), info.packageName + ".apk");
                return UpdateAgent.download(info.downloadUrl, file, null);
            }

            @Override
            public void onSuccess(File file) {
                info.localPath = file.getAbsolutePath();
                changeState(info, STATE_DOWNLOADED, startTraffic);
                // Registered before the installer opens, so the package-added broadcast for this
                // install can be received.
                registerPackageReceiver(context);
                UpdateAgent.installApk(context, file);
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtils.showShort("下载失败");
                // Resets to STATE_NONE directly, with no server report, so the next tap starts a
                // new download.
                info.state = STATE_NONE;
                notifyState(info);
            }
        });
    }

    private static void changeState(InstallDetailInfo info, int state, long startTraffic) {
        info.state = state;
        notifyState(info);
        // A reward toast appears only when prizeNum is present and above zero. A failed report
        // toasts the server's message.
        HttpApi.doInstallTask(info.packageId, info.packageName, state, startTraffic, new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(RewardInfo reward) {
                if (reward != null && reward.prizeNum != null && reward.prizeNum > 0) {
                    ToastUtils.showShort("获得奖励 x" + reward.prizeNum);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private static void notifyState(InstallDetailInfo info) {
        if (sStateListener != null) {
            sStateListener.onStateChanged(info);
        }
    }

    private static void registerPackageReceiver(Context context) {
        // The static field makes this a one-time registration per process.
        if (sPackageReceiver != null) {
            return;
        }
        sPackageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Package-added intents carry a package:<name> URI, and the scheme-specific part
                // is the package name.
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                // Iterates a copy because matching entries are removed from sTaskList inside the
                // loop, which would break iteration over sTaskList itself.
                for (InstallDetailInfo info : new ArrayList<>(sTaskList)) {
                    if (TextUtils.equals(pkg, info.packageName)) {
                        // Reported with the current received-byte count, not the download-start
                        // baseline.
                        changeState(info, STATE_INSTALLED, TrafficStats.getTotalRxBytes());
                        sTaskList.remove(info);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry package: URIs, so the filter matches them only with this data
        // scheme added.
        filter.addDataScheme("package");
        context.registerReceiver(sPackageReceiver, filter);
    }
}
