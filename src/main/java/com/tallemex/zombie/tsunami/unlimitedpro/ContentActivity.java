/*
 * Hosts the main WebView screen, which loads the homepage string resource, places two native ads
 * in the layout and shows interstitials on menu use. Page links go through redirectURL, which
 * keeps same-host links in the WebView and sends external or target=blank links to an outside app
 * chooser built by browserUrl. A WebApp bridge exposed to page script as "Android" gives pages
 * toasts, dialogs, ads, downloads and analytics, and its download receiver is released in
 * onDestroy. Back first walks the WebView history and asks about exiting only when no history is
 * left.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tallemex.zombie.tsunami.unlimitedpro.helper.ImageLoader;
import com.tallemex.zombie.tsunami.unlimitedpro.helper.WebApp;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends AppCompatActivity {
    WebView web;
    /**
     * When true, every options-menu selection also tries to show the interstitial.
     */
    Boolean ads = true;
    InterstitialAd interstitialAd;
    WebApp webApp;

    /**
     * Stays false here, so the storage permission request in onCreate is skipped.
     */
    Boolean use_download = false;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(ContentActivity activity, String[] perms, int request) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ViewGroup v = findViewById(R.id.linear);
        // Loaded at creation so it may be ready by the first menu selection.
        interstitialAd = ImageLoader.interstitial_load(this);
        // Both insertions are posted to the container and run in order later: the first ad goes in
        // at index 1, then the second at index 0, so the second ad ends up first.
        ImageLoader.native_add(v,1);
        ImageLoader.native_add(v,0);
        init_webview();
        if(use_download) {
            requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1);
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading indicator once a page finishes, and onPageStarted shows it again
            // for the next load.
            findViewById(R.id.loading).setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            // Returning true stops the WebView from loading the link itself, because redirectURL
            // has already handed it to an outside app.
            return redirectURL(ContentActivity.this,url);
        }
    };
    void init_webview(){
        web = findViewById(R.id.web);
        WebSettings ws = web.getSettings();
        // JavaScript must be on for pages to reach the bridge added below.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages are always fetched from the network rather than the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(webViewClient);
        // The bridge gets its own interstitial, separate from the one the menu uses.
        webApp = new WebApp(this, ImageLoader.interstitial_load(this));
        webApp.setAnalytics((AnalyticsApplication) getApplication());
        // Page script reaches the bridge methods through a global object named Android.
        web.addJavascriptInterface(webApp, "Android");
        web.loadUrl(getString(R.string.homepage));
    }
    @Override
    protected void onDestroy() {
        // Unregisters the download receiver that WebApp registered in its constructor, which would
        // otherwise stay bound to this activity's context.
        webApp.release();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back goes to the previous page while history remains, and on the first page it opens the
        // exit dialog instead of closing at once.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                &&  (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (web.canGoBack()) {
                web.goBack();
            }  else {
                ImageLoader.dialog_ads(this, this);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_home) {
            web.loadUrl(getString(R.string.homepage));
        }
        if(item.getItemId() == R.id.menu_policy) {
            web.loadUrl("file:///android_asset/privacy.html");
        }
        if(item.getItemId() == R.id.menu_reload) {
            web.reload();
        }
        if(item.getItemId() == R.id.menu_exit) {
            ImageLoader.dialog_ads(this, this);
        }
        // Any menu item, exit included, also triggers an ad attempt.
        if(ads) {
            ImageLoader.interstitial_show(this,interstitialAd);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a link leaves the WebView. An http or https link that contains target=blank
     * after its first character opens outside with the marker removed, so page?x=1&target=blank
     * becomes page?x=1. Any other http or https link whose host differs from the homepage host
     * also opens outside. Everything else, such as same-host links or file: URLs, returns false
     * and the WebView loads it.
     */
    public static Boolean redirectURL(Context context, String url){
        Boolean status = false;
        String openUrl = "";
        if(url.startsWith("http") && url.indexOf("target=blank") > 0){
            openUrl = url.replace("&target=blank", "").replace("?target=blank", "");
            browserUrl(context,openUrl);
            status = true;
        } else if(url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(context.getString(R.string.homepage)).getHost())){
            browserUrl(context,url);
            status = true;
        }
        return status;
    }
    /**
     * Lists every activity that can view the URL, drops any whose package name contains one of the
     * listed substrings, and builds one explicit intent for each remaining package. The first
     * intent becomes the chooser's target and the rest are offered as extra entries. With three
     * handlers and one dropped, the chooser gets one target plus one extra. When none remain, a
     * toast is shown instead.
     */
    public static void browserUrl(Context context, String url){
        String[] BLOCKED_BROWSER_KEYWORD = {"uc","opera","baidu","apus","ksmobile"};
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<Intent> targetintent = new ArrayList<Intent>();
        Intent i;
        for (ResolveInfo cur : activities) {
            Boolean isBlock = false;
            for (String key : BLOCKED_BROWSER_KEYWORD) {
                if (cur.activityInfo.packageName.indexOf(key) >= 0) {
                    isBlock = true;
                }
            }
            if(!isBlock){
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setPackage(cur.activityInfo.packageName);
                targetintent.add(i);
            }
        }
        if (targetintent.size() > 0) {
            Intent chooserIntent = Intent.createChooser(targetintent.remove(0), "Open with");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetintent.toArray(new Parcelable[] {}));
            context.startActivity(chooserIntent);
        } else {
            Toast.makeText(context, "No Apps found", Toast.LENGTH_SHORT).show();
        }
    }
}
