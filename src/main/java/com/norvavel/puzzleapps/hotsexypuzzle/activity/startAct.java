/*
 * Home screen of the app. onCreate sets up OneSignal push, loads game settings, and asks
 * PzAdmodeApplication for a delayed interstitial. When online, it then loads a native ad into the
 * home layout and an adaptive banner, and it finishes with the PermissionHelper prompt.
 * viewClickHandler sends taps on three views to the picture chooser, settings or scores screen,
 * and it requests an interstitial before each one. The back key opens an exit dialog that carries
 * its own native ad plus exit, rate and home buttons. instance and nativeAdLoader are shared state
 * that later calls overwrite.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norvavel.puzzleapps.hotsexypuzzle.BaseActivity;
import com.norvavel.puzzleapps.hotsexypuzzle.PermissionHelper;
import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.util.GameUtils;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;
import com.onesignal.OneSignal;

public class startAct extends BaseActivity
{


    /**
     * Set in onCreate; onDestroy clears it only while it still points to this activity.
     */
    public static startAct instance;
    public InterstitialAd interstitialAd;
    PermissionHelper rateHelper;
    /**
     * Rebuilt on every back press, and the native ad callback in initNativeAd looks up its
     * placeholder through this field when the ad arrives.
     */
    public Dialog exitDialog;
    private Context context;
    private FrameLayout adContainer;
    private AdView bannerAd;
    /**
     * Shared by loadNativeAd and initNativeAd; each call replaces the previous loader.
     */
    private AdLoader nativeAdLoader;


    /**
     * Works like loadNativeAd but targets the exit dialog. It inflates with the dialog's inflater
     * and puts the ad into the dialog's placeholder. Because the callback reads exitDialog at load
     * time, an ad that arrives after a newer dialog was built goes into the newest one.
     */
    private void initNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                LinearLayout adContainer = exitDialog.findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) exitDialog.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Back_Act", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }


        });


        nativeAdLoader = builder.a();

        AdRequest adRequest = new AdRequest.Builder().a();
        // The second argument caps how many ads this request may return. Each loaded ad clears the
        // placeholder before adding itself, so only the last one stays visible.
        nativeAdLoader.loadAds(adRequest, 1000);


    }
    /**
     * Same width conversion as the chooser screen: for example, 720 px at density 2.0 gives 360
     * dp, truncated to an int.
     */
    private AdSize getAdSize() {
        //Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.b(this, adWidth);
    }

    private void loadInterstitialAd()
    {
        // The interstitial is only requested when there is a network and ads are not removed in
        // settings; otherwise the field is left unchanged.
        if (GameUtils.isNetworkConnected(context) && !SettingsPrefs.isAdsRemoved(context))
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().a();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener()
            {

                @Override
                public void d()
                {
                    if (interstitialAd.b())
                    {
                        interstitialAd.c();
                    }
                }
            });
        }
    }

    /**
     * Keeps the helper in rateHelper and shows its dialog only when needsPermission returns true.
     * onCreate calls this last, after the ad setup.
     */
    private void initRatePrompt()
    {
        rateHelper = new PermissionHelper(this);

        if (rateHelper.needsPermission())
        {
            rateHelper.showPermissionDialog();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.loading_activity);

        // OneSignal is configured on every creation of this screen, with notifications shown even
        // while the app is in focus.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.a(true);
        builder.a();


        context = this;
        System.out.println("INIT HOME");
        instance = this;
        // Game settings are loaded before the delayed interstitial is scheduled and before any ad
        // views are built.
        PzAdmodeApplication.loadGameSettings();

        PzAdmodeApplication.showInterstitialDelayed(this, R.id.adView_container);

        // Both the native ad and the banner depend on a network at creation; offline, bannerAd
        // stays null and the placeholder keeps its layout content.
        if (isNetworkConnected()) {
            loadNativeAd();
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adContainer = findViewById(R.id.adView_container);
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainer.addView(bannerAd);


            loadBannerAd();


        }
        initRatePrompt();
    }

    @Override
    public void onDestroy()
    {
        // PzAdmodeApplication is told first, before this activity's fields are cleared.
        PzAdmodeApplication.getInstance().onHomeDestroyed();
        if (context != null)
        {
            context = null;
        }
        if (bannerAd != null)
        {
            bannerAd.destroy();
        }
        // A home screen opened from the exit dialog may already hold the field.
        if (instance == this)
        {
            instance = null;
        }
        // Drops the reference so a pending listener can no longer reach a new ad through this
        // activity.
        interstitialAd = null;
        super.onDestroy();

    }

    @Override
    public void onResume()
    {
        System.out.println("RESUME HOME");
        super.onResume();
    }
    /**
     * Builds a new dialog on each call, and because the dialog is cancelable, back dismisses it.
     * The native ad request is made before the buttons are wired so that the callback can find the
     * placeholder in the dialog content.
     */
    public void showExitDialog() {

        exitDialog = new Dialog(this, R.style.BackDialogStyle);

        exitDialog.setContentView(R.layout.cust_dia);
        exitDialog.setCancelable(true);

        if (isNetworkConnected()) {
            initNativeAd();
    }

        Button exitApp = exitDialog.findViewById(R.id.btn_exit);

        exitApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // On API 16 and above every activity in this task with the same affinity is
                // finished too; on older versions only this one closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                exitDialog.dismiss();
            }
        });
        Button rateButton = exitDialog.findViewById(R.id.btn_rate);

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             rateApp();
            }
        });

        Button homeButton = exitDialog.findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a fresh home screen that runs the whole onCreate again, including
                // OneSignal, settings, ads and the rate prompt, and then finishes this one.
                Intent in = new Intent(getApplicationContext(),startAct.class);
                startActivity(in);
                finish();

            }
        });

        exitDialog.show();

    }

    /**
     * Fills the home layout's placeholder rather than the dialog's; a later ad replaces an earlier
     * one in the same container.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                LinearLayout adContainer = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("startAct","The previous native ad failed to load. Attempting to"
                        + " load another.");
            }


        });


        nativeAdLoader = builder.a();

        AdRequest adRequest = new AdRequest.Builder().a();
        nativeAdLoader.loadAds(adRequest, 1000);


    }
    /**
     * Registers each asset view with the UnifiedNativeAdView, fills it from the ad's getters and,
     * when a value is null, hides it. Hidden views use INVISIBLE, which keeps their space, except
     * the icon, which uses GONE. The headline is set without a null check.
     */
    @SuppressLint("WrongConstant")
    public void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        // Missing assets are hidden.
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            // GONE collapses the icon's space, unlike the other missing assets, so the layout
            // around it can shift.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after all asset views are registered and filled, so the ad is tied to views that
        // already hold its content.
        adView.setNativeAd(nativeAd);


        // Get the video controller for the ad.
        VideoController vc = nativeAd.j();

        // Lifecycle callbacks are registered only when vc.a() is true; the callback given only
        // defers to the base class.
        if (vc.a()) {
            vc.setVideoLifecycleCallbacks( new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    /**
     * The size is set before loadAd, and a banner needs its size before it is loaded.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().a();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }


    /**
     * Picks a target by view id, and any other id returns early, so intent is never null when
     * startActivity runs. Only the chooser path sets musicEnabled; each path plays a click and
     * requests an interstitial first.
     */
    public void viewClickHandler(View view)
    {
        Intent intent = null;
        switch (view.getId())
        {
            case R.id.icons_view:
                PzAdmodeApplication.playClickSound(this);
                PzAdmodeApplication.musicEnabled = true;
                loadInterstitialAd();
                intent = new Intent(context, clickpicAct.class);
                break;

            case R.id.setting_layout:
                PzAdmodeApplication.playClickSound(this);
                loadInterstitialAd();
                intent = new Intent(context, PzSettingAct.class);
                break;

            case R.id.slidepuzzle_scores_layout:
                PzAdmodeApplication.playClickSound(this);
                loadInterstitialAd();
                intent = new Intent(context, BoardAct.class);
                break;



            default:
                return;
        }
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; it only opens the exit
        // dialog.
        showExitDialog();
    }
    public void rateApp() {
        final String appPackageName = getPackageName();
        Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

}
