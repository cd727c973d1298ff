/*
 * Calls each WebApp method and checks its effect on the activity: started intents, toasts and
 * dialogs, ads posted to the main thread, downloads, and analytics hits. Delayed and cross-thread
 * work is driven by idling or advancing the paused main looper. Analytics hits are read back from
 * the log as sorted field maps.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tallemex.zombie.tsunami.unlimitedpro.helper.WebApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Calls the bridge that ContentActivity registered as "Android", as the page does. */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {
    /**
     * A fresh activity per test, as JUnit makes one instance per test method.
     */
    private final ContentActivity activity = Robolectric.setupActivity(ContentActivity.class);
    /**
     * The same object the page would reach through the name "Android".
     */
    private final WebApp bridge = (WebApp) shadowOf((WebView) activity.findViewById(R.id.web))
            .getJavascriptInterface("Android");
    /**
     * Stored without a scheme so the two tests below can check that rating uses http and sharing
     * uses https.
     */
    private final String store = "play.google.com/store/apps/details?id=" + activity.getPackageName();

    private String lastHit() {
        // Reduces to the last Analytics line. get throws if no hit was logged yet.
        return ShadowLog.getLogsForTag("Analytics").stream().reduce((a, b) -> b).get().msg;
    }

    @Test
    public void rateAndShareOpenTheStoreLink() {
        bridge.RateUs();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://" + store, rate.getDataString());
        bridge.ShareApp();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("https://" + store, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toastAlertAndDelayedAlert() {
        bridge.Toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        bridge.Alert("there");
        assertEquals("there", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A loading dialog shows at once. Advancing the looper clock by the full 2000 ms runs the
        // delayed step, which closes it and shows the alert.
        bridge.AlertDelay("later", 2000);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(loading.isShowing());
        assertEquals("later", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void adsShowOnMainThread() throws InterruptedException {
        ShadowLog.clear();
        // JavaScript calls a bridge on a thread other than main, so this thread stands in for the
        // page.
        Thread page = new Thread(() -> {
            bridge.showInt();
            bridge.showStart();
        });
        page.start();
        page.join();
        // Nothing is logged after join, so both calls only posted their work to the main looper,
        // and idle then runs it.
        assertEquals(0, ShadowLog.getLogsForTag("StartApp").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("StartApp").size());
        // The AdMob log shows the interstitial was shown, since the test starts with a cleared
        // log.
        assertTrue(ShadowLog.getLogsForTag("AdMob").get(0).msg.startsWith("interstitial show"));
    }

    @Test
    public void downloadStaysInDownloadsAndOpensThemWhenDone() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A name with "../" is refused: no request is queued and no toast appears.
        bridge.download("http://localhost/x", "../x");
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        bridge.download("http://localhost/x", "x.txt");
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        // The file lands in the public Download folder under the given name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/x.txt"));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request done and broadcasting completion makes the receiver open the
        // downloads list. It starts from the application context, so the application's shadow is
        // checked.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void eventAndScreensReachAnalytics() {
        String pkg = activity.getPackageName();
        bridge.Event("home", "click", "link");
        // The category becomes package + " - " + the first argument, and cd is the package name,
        // e.g. ec=pkg - home.
        assertEquals("{cd=" + pkg + ", ea=click, ec=" + pkg + " - home, el=link, t=event, tid=UA-00000000-1}",
                lastHit());

        AnalyticsApplication app = (AnalyticsApplication) activity.getApplication();
        app.sendScreen("x");
        // sendScreen appends "." and the name to the package name to make the screen name.
        assertEquals("{cd=" + pkg + ".x, t=screenview, tid=UA-00000000-1}", lastHit());
        app.sendEvent("c", "a");
        // With no label given, the label is sent as an empty string.
        assertTrue(lastHit().contains("el=, "));
        ShadowLog.clear();
        // Terminating logs one StartApp line and a screen view that carries no cd, so the screen
        // name was cleared first.
        app.onTerminate();
        assertEquals(1, ShadowLog.getLogsForTag("StartApp").size());
        assertEquals("{t=screenview, tid=UA-00000000-1}", lastHit());
    }
}
