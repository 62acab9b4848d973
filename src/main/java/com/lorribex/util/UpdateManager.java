/*
 * Runs a forced update in three steps: showNoticeDialog shows a notice that cannot be dismissed,
 * its confirm button opens a progress dialog and starts a worker thread, and downloadApk streams
 * the APK from mUpdateUrl into a local file. The worker never touches views itself; every dialog
 * change and the installer launch are posted through mHandler to the main thread. setUpdateUrl
 * must be called before the confirm button is tapped, because the worker reads mUpdateUrl. A
 * failed download reopens the notice, so the user can retry.
 */
package com.lorribex.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lorribex.R;
import com.lorribex.core.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Forced app update: a notice dialog, then the APK is downloaded with a progress dialog and
 * handed to the package installer.
 */
public class UpdateManager {
    private static final String APK_NAME = "update.apk";
    /**
     * Used for both the connect and the read timeout, in milliseconds (60 000).
     */
    private static final int TIME_OUT = 60 * 1000;

    private Context mContext;
    private String mUpdateUrl;
    private ProgressDialog mDownloadDialog;
    /**
     * Bound to the main looper, so runnables posted from the download thread run on the UI thread
     * where the dialogs live.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void setUpdateUrl(String apkUrl) {
        mUpdateUrl = apkUrl;
    }

    /**
     * The update is required, so the dialog has only the confirm button and cannot be cancelled.
     */
    public void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.point_out)
                .setMessage(R.string.update_notice)
                .setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .show();
    }

    private void showDownloadDialog() {
        mDownloadDialog = new ProgressDialog(mContext);
        mDownloadDialog.setTitle(R.string.update_downloading);
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 100 makes each setProgress value a percentage.
        mDownloadDialog.setMax(100);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    /**
     * Runs on the worker thread; dialog and installer calls are posted to the main thread. A failed
     * download shows a toast and the notice again.
     */
    private void downloadApk() {
        File dir = mContext.getExternalFilesDir(null);
        // The app's external files directory when it is available, otherwise internal files; the
        // name never changes, so each download overwrites the previous file.
        final File apkFile = new File(dir != null ? dir : mContext.getFilesDir(), APK_NAME);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(mUpdateUrl).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            // The length is -1 when the server sends none; it is kept as a long so that done * 100
            // cannot overflow, even for files above about 21 MB.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // The progress stays at 0 when the server sends no length.
                final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Posts only when the percentage changes: a 5 MB file read in 8 KB chunks takes
                // about 610 reads but at most 101 posts.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadDialog.setProgress(progress);
                        }
                    });
                }
            }
            // Closed before the installer reads the file (closing again in finally is harmless).
            out.close();
            // The dialog is dismissed before the installer starts, so it does not stay behind the
            // installer screen.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownloadDialog.dismiss();
                    installApk(apkFile);
                }
            });
        } catch (IOException e) {
            L.e(e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownloadDialog.dismiss();
                    Toast.makeText(mContext, R.string.update_download_fail, Toast.LENGTH_SHORT).show();
                    showNoticeDialog();
                }
            });
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                L.e(e);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // directory chosen above; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, "com.lorribex.fileprovider", apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
