/*
 * Runs an in-app update from the main thread. check shows the update dialog; its confirm button
 * opens a non-cancelable download dialog and starts a background thread that streams the APK into
 * the cache directory. The result comes back through the shared main-looper Handler, which either
 * launches the installer or shows a toast. The agent keeps a reference to its Builder and reads it
 * at each step, so later Builder changes still affect it. When the update is forced, the update
 * dialog cannot be cancelled and is shown again after installing or failing, so it stays up.
 */
package com.quatatec.commoncore.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quatatec.earnsdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * In-app update: the update dialog from the given layout, then the APK download with progress in
 * the download layout, then the package installer. A forced update cannot be dismissed.
 * Views are looked up by the ids update_title, update_version, update_content, update_confirm,
 * update_cancel (update layout) and download_progress, download_percent (download layout).
 */
public class UpdateAgent {
    /**
     * Main-looper Handler shared by every instance; it carries download progress and results from
     * the worker thread onto the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One OkHttpClient, created lazily inside download under the class lock and reused by every
     * later download.
     */
    private static OkHttpClient sClient;
    private final Builder mBuilder;

    public interface OnProgressListener {
        void onProgress(int percent);
    }

    private UpdateAgent(Builder builder) {
        mBuilder = builder;
    }

    public void check() {
        final Activity activity = mBuilder.mActivity;
        // Nothing is shown when updating is off, no activity is set or the activity is finishing,
        // which avoids opening a window for an activity that is going away.
        if (!mBuilder.mUpdate || activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = newDialog(activity, mBuilder.mUpdateLayoutId);
        setText(dialog, R.id.update_title, mBuilder.mTitle);
        setText(dialog, R.id.update_version, mBuilder.mVersionName);
        setText(dialog, R.id.update_content, mBuilder.mContent);
        // Each view lookup is null-checked, so an update layout may leave out the cancel or
        // confirm button without crashing.
        View cancel = dialog.findViewById(R.id.update_cancel);
        if (cancel != null) {
            // A forced update hides the cancel button; together with setCancelable in newDialog,
            // confirm is left as the only way forward.
            cancel.setVisibility(mBuilder.mForceUpdate ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        View confirm = dialog.findViewById(R.id.update_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(v -> {
                // The update dialog is only dismissed, not discarded: startDownload keeps it so
                // that it can be shown again for a forced update.
                dialog.dismiss();
                startDownload(activity, dialog);
            });
        }
        dialog.show();
    }

    /**
     * Both dialogs are built here; whether back can cancel them follows mForceUpdate, and a touch
     * outside never cancels.
     */
    private Dialog newDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(!mBuilder.mForceUpdate);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void startDownload(final Activity activity, final Dialog updateDialog) {
        final Dialog dialog = newDialog(activity, mBuilder.mDownloadLayoutId);
        // The download dialog is never cancelable, whatever mForceUpdate says, so it stays until
        // the worker posts its dismiss.
        dialog.setCancelable(false);
        final ProgressBar bar = dialog.findViewById(R.id.download_progress);
        final TextView percent = dialog.findViewById(R.id.download_percent);
        dialog.show();
        // Fixed path cacheDir/download/update.apk, so each download overwrites the previous file;
        // download creates the folder when needed.
        final File file = new File(new File(activity.getCacheDir(), "download"), "update.apk");
        // Network work runs on a plain new thread; every view change below is posted back to the
        // main thread.
        new Thread(() -> {
            try {
                // Progress callbacks arrive on the worker thread and each is reposted, e.g. p = 42
                // sets the bar to 42 and the label to "42%".
                download(mBuilder.mDownloadUrl, file, p -> sMainHandler.post(() -> {
                    if (bar != null) {
                        bar.setProgress(p);
                    }
                    if (percent != null) {
                        percent.setText(p + "%");
                    }
                }));
                // Reached only when download returned normally, that is after the whole body has
                // been written.
                sMainHandler.post(() -> {
                    dialog.dismiss();
                    installApk(activity, file);
                    // For a forced update the update dialog is shown again behind the installer,
                    // so leaving the installer returns to it.
                    if (mBuilder.mForceUpdate) {
                        updateDialog.show();
                    }
                });
            } catch (IOException e) {
                // Only IOException is caught; it covers a missing url, a folder that cannot be
                // created, an HTTP error status and stream failures, all thrown by download. The
                // failure path shows a short toast.
                sMainHandler.post(() -> {
                    dialog.dismiss();
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    if (mBuilder.mForceUpdate) {
                        updateDialog.show();
                    }
                });
            }
        }).start();
    }

    /**
     * Null text leaves the layout's own text in place rather than clearing it.
     */
    private static void setText(Dialog dialog, int id, String text) {
        TextView tv = dialog.findViewById(id);
        if (tv != null && text != null) {
            tv.setText(text);
        }
    }

    /**
     * Downloads url into dest (blocking), reporting the percentage when the size is known.
     */
    public static File download(String url, File dest, OnProgressListener listener) throws IOException {
        // An empty or null url fails the same way as a network error, so callers handle a single
        // exception type.
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url");
        }
        // Creation is synchronized so that two downloads starting together cannot each create a
        // client.
        synchronized (UpdateAgent.class) {
            if (sClient == null) {
                sClient = new OkHttpClient();
            }
        }
        File dir = dest.getParentFile();
        // Failure is reported only when the folder is missing and mkdirs could not create it.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // try-with-resources closes the Response, and with it the body, on every path, including
        // the throws below.
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body throws with the status code, e.g. "HTTP 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; then every step reports 0 until
            // the final 100.
            long total = body.contentLength();
            long done = 0;
            int last = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Multiplies in long before dividing, e.g. 4,096,000 of 8,192,000 bytes gives
                    // 409,600,000 / 8,192,000 = 50. Reporting only when p changes limits a
                    // known-size download to about 101 callbacks.
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (listener != null && p != last) {
                        last = p;
                        listener.onProgress(p);
                    }
                }
            }
            // Ensures a final 100 even when the length was unknown or the last reported value
            // never reached it.
            if (listener != null && last != 100) {
                listener.onProgress(100);
            }
        }
        return dest;
    }

    /**
     * Hands the APK to the package installer, through the app's FileProvider
     * (authority: package name + ".fileprovider") when it is declared.
     */
    public static boolean installApk(Context context, File apk) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } catch (Exception e) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity Context start the installer; the read grant lets the
        // installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // When startActivity throws, e.g. because no app handles the intent, a short toast is
            // shown and false is returned.
            Toast.makeText(context, "无法安装", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Mutable settings holder; each setter returns this for chaining, and build hands this same
     * object to the agent. mUpdate starts false, so check shows nothing until setUpdate(true) is
     * called.
     */
    public static class Builder {
        private Activity mActivity;
        private String mDownloadUrl;
        private String mContent;
        private boolean mForceUpdate;
        private String mVersionName;
        private String mTitle;
        private boolean mUpdate;
        private int mUpdateLayoutId;
        private int mDownloadLayoutId;
        private int mNotifyIcon;

        public Builder with(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            return this;
        }

        public Builder setVersionName(String versionName) {
            mVersionName = versionName;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setUpdate(boolean update) {
            mUpdate = update;
            return this;
        }

        public Builder setUpdateLayoutId(int layoutId) {
            mUpdateLayoutId = layoutId;
            return this;
        }

        public Builder setDownloadLayoutId(int layoutId) {
            mDownloadLayoutId = layoutId;
            return this;
        }

        /** Kept for the download notification; the progress shows in the download dialog. */
        public Builder setNotifyIcon(int iconRes) {
            mNotifyIcon = iconRes;
            return this;
        }

        public UpdateAgent build() {
            return new UpdateAgent(this);
        }
    }
}
