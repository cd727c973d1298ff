/*
 * Robolectric tests of the screen that MainActivity's enter button opens. They check its ad views,
 * its WebView settings and bridge, and how its WebViewClient routes links. They also drive the
 * back key and the options menu. The ad classes used here write each call to the log, so a test
 * counts log lines to learn how many ads were shown. Where the activity posts work to the main
 * looper, the test drains the looper with idle before asserting.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import com.google.android.gms.ads.NativeExpressAdView;
import com.tallemex.zombie.tsunami.unlimitedpro.helper.WebApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with a freshly
     * created, started and resumed activity and its own WebView.
     */
    private final ContentActivity activity = Robolectric.setupActivity(ContentActivity.class);
    private final WebView web = activity.findViewById(R.id.web);

    /**
     * Counts log lines, from any tag, whose message begins with msg. Robolectric clears the log
     * between tests, so the count covers only the current test, e.g. logs("showAd") counts
     * StartAppAd.showAd calls.
     */
    private long logs(String msg) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    @Test
    public void enterStartsContentShowsInterstitialAndFinishes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Drops what MainActivity's setup logged, so index 0 of the AdMob list below is the first
        // thing the click logged.
        ShadowLog.clear();
        main.findViewById(R.id.enter).performClick();

        assertEquals(ContentActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, logs("showAd"));
        List<ShadowLog.LogItem> admob = ShadowLog.getLogsForTag("AdMob");
        // The order matters: the interstitial must be shown before the next loadAd is logged.
        assertTrue(admob.get(0).msg.startsWith("interstitial show"));
        assertTrue(admob.get(1).msg.startsWith("interstitial loadAd"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void contentShowsAdsAndHomepage() {
        // Runs tasks queued on the main looper during setup, so ads added by posted work are
        // present before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup linear = activity.findViewById(R.id.linear);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(3, linear.getChildCount());
        for (int i : new int[] {0, 2}) {
            View ad = linear.getChildAt(i);
            assertTrue(ad instanceof NativeExpressAdView);
            // The ad view's minimum size is its dp size times density, truncated. Width is only
            // bounded below, so any size of 280 dp or more passes, while height must be exactly
            // 250 dp (375 px at density 1.5).
            assertTrue(ad.getMinimumWidth() >= 280 * density);
            assertEquals((int) (250 * density), ad.getMinimumHeight());
        }
        WebSettings ws = web.getSettings();
        assertTrue(ws.getJavaScriptEnabled() && ws.getAllowFileAccess() && ws.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, ws.getCacheMode());
        // The page reaches WebApp through the JavaScript name "Android".
        assertTrue(shadowOf(web).getJavascriptInterface("Android") instanceof WebApp);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loadingShowsWhilePageLoads() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        View loading = activity.findViewById(R.id.loading);
        // Passing null for the favicon is allowed here; only the visibility of the loading view
        // matters.
        client.onPageStarted(web, "file:///android_asset/privacy.html", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(web, "file:///android_asset/privacy.html");
        assertEquals(View.GONE, loading.getVisibility());
    }

    /**
     * Registers a package as a handler of ACTION_VIEW for exactly this URL. The shadow package
     * manager matches intents by equality, so only that URL resolves, and each call adds one more
     * result.
     */
    private void installBrowser(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a?b=1")), info);
    }

    @Test
    public void blankLinkOpensChooserWithoutBlockedBrowsers() {
        installBrowser("com.opera.browser");
        installBrowser("org.mozilla.firefox");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // With two handlers present, the chooser's target intent names only org.mozilla.firefox,
        // not com.opera.browser. Its data is the URL with "&target=blank" removed, and no extra
        // initial intents are offered.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/a?b=1&target=blank"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.mozilla.firefox", chosen.getPackage());
        assertEquals("https://example.com/a?b=1", chosen.getDataString());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void outsidePageOpensInBrowserAwayFromTheBridge() {
        installBrowser("org.mozilla.firefox");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Asset URLs stay in the WebView (false) and start nothing, while an outside https URL is
        // taken over (true) and sent to the chooser.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/privacy.html"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/a?b=1"));
        Intent chosen = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/a?b=1", chosen.getDataString());
    }

    @Test
    public void blankLinkWithNoBrowserSaysSo() {
        // Called directly as a static helper. It still returns true when nothing can open the
        // link, shows a toast and starts no activity.
        assertTrue(ContentActivity.redirectURL(activity, "http://example.com/?target=blank"));
        assertEquals("No Apps found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Sends only a key-down event and returns the newest AlertDialog, or null when none has been
     * shown in this test.
     */
    private AlertDialog back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backGoesBackInHistory() {
        // Two history entries make the WebView able to go back, so back calls goBack once and
        // shows no dialog.
        shadowOf(web).pushEntryToHistory("file:///android_asset/index.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/privacy.html");
        assertEquals(null, back());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void backOnFirstPageAsksToExit() {
        // A fresh WebView has no history, so back asks before leaving.
        AlertDialog dialog = back();
        assertEquals("Are you sure to exit?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal run before checking that the dialog is gone and the activity still
        // lives.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        dialog = back();
        shadowOf(Looper.getMainLooper()).idle();
        // The second dialog's custom view is a ViewGroup whose first child is an ad.
        assertTrue(shadowOf(dialog).getView() instanceof ViewGroup
                && ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0) instanceof NativeExpressAdView);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsActThenShowInterstitial() {
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into, since the test
        // has no action bar.
        Menu menu = new PopupMenu(activity, web).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_policy));
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_home));
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_reload));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Policy, home and reload open no dialog; only exit does.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_exit));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Each of the four menu selections logged one showAd, including exit.
        assertEquals(4, logs("showAd"));
    }
}
