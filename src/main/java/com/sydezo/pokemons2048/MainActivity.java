/*
 * Hosts the 2048 game page in a WebView and connects it to native ads, sharing and analytics. The
 * page calls into native code through the object registered as "Android". Native code calls back
 * into the page by building guarded script strings in runJavascript and posting them to the web
 * view. Rewarded-video, interstitial and banner ads are set up in onCreate, and a rewarded video's
 * reward triggers an undo in the page. Sharing needs storage permissions on newer platforms, so a
 * blocked first attempt stores its arguments and is retried from the permission callback.
 */
package com.sydezo.pokemons2048;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sydezo.pokemons2048.analytics.AnalyticsHelper;
import com.sydezo.pokemons2048.analytics.LanguageUtil;
import com.sydezo.pokemons2048.analytics.ScreenUtil;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Package-visible so JavascriptRunnable can run scripts on it; it is assigned in onCreate, so
     * it is null before then.
     */
    WebView webView;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Package-visible because InterstitialAdListener reloads it after each close.
     */
    InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Double-press-to-exit state: the toast is made once in onCreate, and lastBackPressTime starts
     * at 0, so the first press always shows the toast.
     */
    private Toast exitToast;
    private long lastBackPressTime;

    /**
     * Arguments of the last share request, kept so onRequestPermissionsResult can repeat the share
     * once permission is granted.
     */
    private String resultText;
    private String shareTag;

    /**
     * Builds a call to the page function js, wrapped in try/catch so that a script error is
     * reported through Android.onError. It then posts the call to the web view. For example,
     * runJavascript("window.game.adLoaded") posts
     * javascript:try{window.game.adLoaded()}catch(error){Android.onError(error.message);}, and
     * params "a", "b" give ('a','b').
     */
    private void runJavascript(String js, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:try{");
        sb.append(js);
        sb.append("(");

        // Only String arguments are written, each wrapped in single quotes; a comma is written
        // after every position but the last.
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            if (param instanceof String) {
                sb.append("'");
                sb.append(param);
                sb.append("'");
            }
            if (i < params.length - 1) {
                sb.append(",");
            }
        }

        sb.append(")}catch(error){Android.onError(error.message);}");
        // Posting queues the script on the web view's UI thread, whichever thread called this
        // method.
        webView.post(new JavascriptRunnable(this, sb.toString()));
    }

    /**
     * Returns true when sharing may go ahead: always below Android 6.0 (M), and otherwise only
     * when write and read storage permissions are both granted. If one is missing, it starts a
     * request with code 8889 and returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If write permission is missing, both permissions are requested together; if only
            // read is missing, just read is requested.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] splittedPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(splittedPermission, 8889);
                return false;
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissionList, 8889);
                return false;
            }
        }

        return true;
    }

    /**
     * Shares a screenshot of the whole window with a text holding the app's store link, prefixed
     * by resultText when that is non-null. The arguments are stored first so that a permission
     * prompt can end this call and the share can be repeated later.
     */
    public void shareScreenshot(final String resultText, final String shareTag) {
        this.resultText = resultText;
        this.shareTag = shareTag;

        if (!checkStoragePermissions()) {
            return;
        }

        String appName = getResources().getString(R.string.app_name);
        String storeLink = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String myResult = getResources().getString(R.string.my_result);
        String share = getResources().getString(R.string.share);

        String textToSend = appName + ": " + storeLink;
        // With a result, the text becomes two lines: my_result, a space and resultText, then CRLF,
        // then "app name: store link".
        if (resultText != null) {
            textToSend = myResult + " " + resultText + "\r\n" + textToSend;
        }

        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("image/png");
        share_intent.putExtra(Intent.EXTRA_TEXT, textToSend);
        View view = webView.getRootView();
        // The root view's drawing cache is copied with createBitmap before the cache is disabled,
        // so the shared bitmap does not depend on the cache.
        view.setDrawingCacheEnabled(true);
        Bitmap bm = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(bm);
        view.setDrawingCacheEnabled(false);

        // Saves the bitmap to the media store to get a content URI; if that returns null, only the
        // text is shared.
        String path = MediaStore.Images.Media.insertImage(
                getContentResolver(),
                bitmap,
                "2048 Pokemons",
                null);

        if (path != null) {
            Uri imageUri = Uri.parse(path);
            share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        Intent chooser = Intent.createChooser(share_intent, share);
        // The chooser is started only when some app can handle the plain send intent.
        if (share_intent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
        // Logged whether or not a chooser was shown.
        AnalyticsHelper.logEvent("Share: " + this.shareTag);
    }

    /**
     * Tells the page through window.game.adLoaded that an ad is ready. It is reached from
     * AdLoadedRunnable when a rewarded video finishes loading, and from notifyRewardedLoaded.
     */
    public void notifyAdLoaded() {
        Log.i("2048 Pokemons", "AdLoaded called");
        runJavascript("window.game.adLoaded");
    }

    /**
     * Repeats the ready notice only while a rewarded video is loaded, and does nothing otherwise;
     * RewardedAdLoadedRunnable calls it.
     */
    public void notifyRewardedLoaded() {
        if (rewardedVideoAd.isLoaded()) {
            notifyAdLoaded();
        }
    }

    /**
     * Requests the next rewarded video; the result arrives in RewardedVideoListener as a loaded or
     * failed-to-load callback.
     */
    public void loadRewardedVideo() {
        Log.i("2048 Pokemons", "Load rewarded video ad");
        rewardedVideoAd.loadAd(getResources().getString(R.string.reward_ad_unit_id),
                new AdRequest.Builder().build());
    }

    /**
     * Shows the video and logs it only when one is loaded; otherwise the call is ignored.
     */
    public void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            AnalyticsHelper.logEvent("ShowRewardedVideo");
        }
    }

    @Override
    public void onBackPressed() {
        long currentBackPressTime = System.currentTimeMillis();
        // A press more than 3500 ms after the last recorded press shows the toast and starts a new
        // window; a press within the window exits. For example, presses at 10000 and 12000 ms exit
        // (a gap of 2000 ms), while presses at 10000 and 14000 ms show the toast again (a gap of
        // 4000 ms).
        if (Math.abs(currentBackPressTime - lastBackPressTime) > 3500) {
            exitToast.show();
            lastBackPressTime = currentBackPressTime;
        } else {
            exitToast.cancel();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any AnalyticsHelper.logEvent call, because logEvent uses the instance
        // created here.
        AnalyticsHelper.init(this);

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_main);

        // Find the web view
        webView = (WebView) findViewById(R.id.mainWebView);
        // Exposes native methods to page scripts as window.Android; the error handler in
        // runJavascript also relies on this name.
        webView.addJavascriptInterface(new AndroidBridge(this), "Android");
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDatabasePath(getFilesDir().getParentFile().getPath() + "/databases");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // After recreation, the web view state saved in onSaveInstanceState is restored instead of
        // reloading the page. A fresh start loads the bundled game with a two-letter language
        // code, for example lang=en.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String currentLangShort = LanguageUtil.shortenLanguage(Locale.getDefault().getLanguage());
            webView.loadUrl("file:///android_asset/2048/index.html?lang=" + currentLangShort);
        }
        exitToast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);

        //Initialize Ads
        MobileAds.initialize(this, getResources()
                .getString(R.string.ad_mob_app_id));
        // The listener is attached before the first load so that the callback for that request
        // reaches RewardedVideoListener.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener(this));
        loadRewardedVideo();

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new InterstitialAdListener(this));

        // The banner is loaded only when ScreenUtil.getScreenSizeDp reports at least 600;
        // otherwise adView stays null.
        if (ScreenUtil.getScreenSizeDp(this) >= 600) {
            this.adView = (AdView) findViewById(R.id.adView);
            this.adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        Log.i("2048 Pokemons", "Destroy WebView");
        // Releases the rewarded video ad for this activity; onPause and onResume forward the same
        // lifecycle to it.
        this.rewardedVideoAd.destroy(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the storage request from checkStoragePermissions. A denial of either
        // storage permission shows a hint and drops the share; otherwise the share is repeated
        // with the stored arguments, which checks permissions again.
        if (requestCode == 8889) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getApplicationContext(), R.string.allow_permissions, Toast.LENGTH_LONG).show();
                    return;
                }
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getApplicationContext(), R.string.allow_permissions, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            shareScreenshot(resultText, shareTag);
        }
    }

    @Override
    protected void onResume() {
        this.rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Paired with restoreState in onCreate so the game page survives activity recreation.
        webView.saveState(outState);
    }

    /**
     * Shows the interstitial and logs it only when one is loaded.
     */
    public void showFullScreenAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            AnalyticsHelper.logEvent("ShowFullScreenAd");
        }
    }

    /**
     * Runs after a rewarded video grants its reward. It requests the next rewarded video, then
     * asks the page to undo through window.game.externalUndo, and logs the event.
     */
    public void undoMove() {
        loadRewardedVideo();

        Log.i("2048 Pokemons", "UndoMove called");
        runJavascript("window.game.externalUndo");
        AnalyticsHelper.logEvent("UndoMoveCalled");
    }
}
