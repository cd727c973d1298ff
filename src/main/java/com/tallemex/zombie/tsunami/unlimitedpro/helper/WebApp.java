/*
 * Bridge object whose @JavascriptInterface methods are called from page script in the WebView. It
 * opens the store page, shares a link, shows toasts and dialogs, triggers ads, starts downloads
 * into the public Downloads folder and forwards analytics events. The constructor registers a
 * download-complete receiver that opens the system downloads list when the tracked download
 * succeeds, so release must be called when the owner is destroyed. Ad calls are posted to a
 * main-looper handler.
 */
package com.tallemex.zombie.tsunami.unlimitedpro.helper;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tallemex.zombie.tsunami.unlimitedpro.AnalyticsApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;

public class WebApp {
    private DownloadManager downloadManager;
    /**
     * Holds only the id of the most recent enqueue, so when an earlier download finishes, the
     * receiver queries this id and not that download's own.
     */
    private long downloadId;
    private Context context;
    private InterstitialAd interstitialAd;
    private AnalyticsApplication analytics;
    /**
     * Bound to the main looper so bridge calls, which arrive on a WebView worker thread, can run
     * ad UI on the main thread.
     */
    private Handler handler;
    private BroadcastReceiver receiver;
    public WebApp(Context context, InterstitialAd interstitialAd) {
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        this.interstitialAd = interstitialAd;
        initdownload();
    }
    public void setAnalytics(AnalyticsApplication analytic){
        analytics = analytic;
    }
    private void initdownload(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Looks up the tracked download. The cursor is empty if that id is unknown,
                    // and it is closed in either case.
                    query.setFilterById(downloadId);
                    Cursor cr  = downloadManager.query(query);
                    if (cr.moveToFirst()) {
                        int columnIndex = cr.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Only a successful download opens the downloads list, and failed ones are
                        // ignored.
                        if (DownloadManager.STATUS_SUCCESSFUL == cr.getInt(columnIndex)) {
                            Intent i = new Intent();
                            i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            WebApp.this.context.startActivity(i);
                        }
                    }
                    cr.close();
                }
            }
        };
        // Registered on the context passed in, and it stays active until release is called.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    public void release(){
        context.unregisterReceiver(receiver);
    }
    @JavascriptInterface
    public void RateUs() {
        // Opens this package's store listing in whatever app handles the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ context.getPackageName())));
    }
    @JavascriptInterface
    public void ShareApp(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void Toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void Alert(final String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context).setNeutralButton("OK", null).create();
        dialog.setMessage(msg);
        dialog.show();
    }
    @JavascriptInterface
    public void AlertDelay(final String msg, int delay) {
        final Handler handler = new Handler();
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
        // After delay milliseconds the progress dialog is dismissed and replaced by an OK dialog
        // showing the message.
        handler.postDelayed(new Runnable() {
            public void run() {
                pd.dismiss();
                AlertDialog dialog = new AlertDialog.Builder(context).setNeutralButton("OK", null).create();
                dialog.setMessage(msg);
                dialog.show();
            }
        },delay);
    }
    @JavascriptInterface
    public void showInt() {
        // The bridge call returns at once, and the ad is shown later on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.interstitial_show(context, interstitialAd);
            }
        });
    }
    @JavascriptInterface
    public void showStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StartAppAd.showAd(context);
            }
        });
    }
    @JavascriptInterface
    public void download(String url,String filename){
        // Names that would leave the Downloads folder are rejected: nothing is queued and no toast
        // is shown.
        if (!isInsideDownloads(filename)) {
            return;
        }
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setShowRunningNotification(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // Overwrites the previous id, so the receiver follows only this download.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Resolves both paths canonically, so .. segments and symbolic links are followed, then
     * requires the target to lie strictly below the base. "a.pdf" passes and "../a.pdf" fails. An
     * empty name also fails, because it resolves to the base itself with no trailing separator.
     * Any IOException counts as outside.
     */
    private static boolean isInsideDownloads(String filename) {
        try {
            File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
            File target = new File(base, filename).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void Event(String category,String action, String label ) {
        // Events are dropped until setAnalytics has supplied an application instance.
        if(analytics != null) {
            analytics.sendEvent(category, action, label);
        }
    }
}
