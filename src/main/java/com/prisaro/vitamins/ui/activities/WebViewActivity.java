/*
 * Hosts a single WebView page, by default the bundled menu.html asset or else the URL passed in
 * the PARAM_URL extra, and keeps link navigation, the title and the back history inside that view.
 * onCreate sets up the view clients and loads the page. When the "noADS" preference is 0, it also
 * requests a banner ad that is made visible only after it loads. Back presses and the home button
 * step back through the WebView history before leaving, while the close action leaves at once. The
 * static helper compares elapsed time with an "installationTimeMillis" preference.
 */
package com.prisaro.vitamins.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.prisaro.vitamins.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import timber.log.Timber;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra key that onCreate reads to get the page to open.
     */
    public static final String PARAM_URL = "com.prisaro.basetest.URL";

    static final String TAG = "WebViewActivity";

    AdView mAdView;
    Context context;

    SharedPreferences prefs; // настройки
    WebView webView;
    private int noADS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        mAdView = findViewById(R.id.adViewWebView);

        noADS = prefs.getInt("noADS", 0);

        String url = "file:///android_asset/menu.html";

        // When the intent carries any extras, their PARAM_URL value replaces the asset default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(PARAM_URL);
        }

        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        // Every link is loaded in this same WebView, so navigation stays in the activity and
        // builds the history that the back handling walks. Each finished page also sets the
        // activity title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false; // Allow WebView to load url
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewActivity.this.setTitle(view.getTitle());
            }
        });
        //enabling javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);

        //ADs
        if (noADS == 0) {
            Timber.d("noADS == 0");

            mAdView.setAdListener(new AdListener() {
                @Override//показываем баннер только после успешной загрузки
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        // Re-reads the flag on each resume. The ad request itself is made only once, in onCreate.
        noADS = prefs.getInt("noADS", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_webview, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound first, so back leaves the activity only from the first page
        // loaded.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // With no web history left, home navigates up to the parent activity. action_close
                // below skips the history check entirely.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            }
        }
        if (id == R.id.action_close) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Проверяет наступило ли event по времени
     */
    public static Boolean isTimeMillisFromInstallationPassed(Context context, long waitPeriodTimeMillis) {
        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // An unset time reads as 0, so the elapsed value is the whole epoch time and any realistic
        // wait counts as passed. Example: installed at 1,000 ms, now 61,000 ms, wait 60,000 gives
        // 60,000 >= 60,000, so true.
        long installationTimeMillis = myPreferences.getLong("installationTimeMillis", 0);
        long timeMillisPassed = System.currentTimeMillis() - installationTimeMillis;
        return (timeMillisPassed >= waitPeriodTimeMillis);
    }
}
