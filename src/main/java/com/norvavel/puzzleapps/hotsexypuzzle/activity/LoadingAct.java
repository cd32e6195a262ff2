package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvavel.puzzleapps.hotsexypuzzle.R;

/**
 * Full-screen splash. It starts loading an interstitial ad and opens startAct after a delay.
 */
public class LoadingAct extends AppCompatActivity {

    public static InterstitialAd interstitialAd;
    // Holds the delayed start of the next screen, so a destroyed splash can drop it.
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pzloading_activity);

        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        // The delay gives the interstitial time to load before the next screen opens.
        openStartActivity();
    }

    private void openStartActivity() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(LoadingAct.this, startAct.class);
                startActivity(i);
                // The splash is done; back from the next screen leaves the app.
                finish();
                 // Runs after startAct is launched, so an ad that is ready is shown over it.
                 showInterstitialIfReady();
            }
        }, 3000); // 3000 is the delayed time in milliseconds.


    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

                loadInterstitialAd();
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {

            }
        });

        return interstitialAd;
    }

    /**
     * Static so other screens can call it. It does nothing before onCreate has created the ad.
     */
    public static void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.b()) {
        	interstitialAd.c();
        }
    }
    
    public void loadInterstitialAd() {
        	interstitialAd.loadAd(new AdRequest.Builder().build());
        
    }

    @Override
    public void onDestroy() {
        // A splash recreated on rotation posts its own start; this one's is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
