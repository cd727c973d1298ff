/*
 * Entry screen that initializes the StartApp SDK with a decoded id, shows its splash and preloads
 * an interstitial. Tapping the enter button opens ContentActivity, tries to show ads and finishes
 * this activity, so going back from the content screen does not return here.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.tallemex.zombie.tsunami.unlimitedpro.helper.ImageLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    InterstitialAd interstitialAd;
    Button enterButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, ImageLoader.decrypt(GLOBAL.aShfnudkf), false);
        StartAppAd.showSplash(this, savedInstanceState);
        setContentView(R.layout.activity_main);
        enterButton = findViewById(R.id.enter);
        enterButton.setOnClickListener(this);

        interstitialAd = ImageLoader.interstitial_load(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, ContentActivity.class));
        // The interstitial appears only if it has finished loading since onCreate, and a StartApp
        // ad is shown either way.
        ImageLoader.interstitial_show(this,interstitialAd);

        finish();
    }
}
