/*
 * Shows a grid of picture thumbnails and, when one is tapped, saves its grid position to the
 * settings prefs and opens HotPzSldAct. onCreate loads the layout, wires the grid, fills it with
 * the thumbnail ids from ImageResources, and then publishes itself in the static instance field. A
 * one-second lock stops repeated taps from launching the next screen twice, and onResume clears
 * that lock. When the device is online at creation, Mobile Ads is initialized and a banner sized
 * to the screen width is added to the ad container.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norvavel.puzzleapps.hotsexypuzzle.BaseActivity;
import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.adapter.ThumbnailAdapter;
import com.norvavel.puzzleapps.hotsexypuzzle.image.ImageResources;
import com.norvavel.puzzleapps.hotsexypuzzle.util.GameUtils;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

import java.util.ArrayList;

public class clickpicAct extends BaseActivity
{

	/**
	 * Created once, on the first populateGrid call with ids, and reused on later calls.
	 */
	private ThumbnailAdapter adapter;
	private ArrayList<Integer> picIds;
	private GridView gridView;
	private View bottomContainerView;
	private TextView errorTextView;
	/**
	 * Set on a tap and cleared either 1000 ms later by a posted Runnable or in onResume.
	 */
	public boolean clickLocked;

	/**
	 * Set at the end of onCreate and cleared in onDestroy.
	 */
	public static clickpicAct instance;
	public InterstitialAd interstitialAd;
	private FrameLayout adContainer;
	private AdView bannerAd;
	public Context context;

	/**
	 * Turns the screen width from pixels into density-independent units before passing it to
	 * AdSize.b. For example, 1080 px at density 3.0 gives 360, and the int cast drops any
	 * fraction.
	 */
	private AdSize createAdSize()
	{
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
		// An interstitial is built only when GameUtils reports a network and the settings say ads
		// are not removed. Otherwise the field keeps its earlier value, which is null on the first
		// call.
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
	 * Must run after setContentView because every lookup here reads the inflated layout, and
	 * populateGrid relies on these fields.
	 */
	private void initViews()
	{
		bottomContainerView = findViewById(R.id.bottom_container_view);
		errorTextView = findViewById(R.id.error_textview);
		gridView = findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!clickLocked)
				{
					// Ignore further taps for one second.
					clickLocked = true;
					// The Handler is bound to the thread running onItemClick, so the lock is
					// cleared on that same thread.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							clickLocked = false;
						}
					}, 1000);
					PzAdmodeApplication.playClickSound(clickpicAct.this);
					// The tapped grid index is stored before startActivity, so it is already saved
					// when HotPzSldAct is launched.
					SettingsPrefs.savePhotoPosition(context, position);
					PzAdmodeApplication.fullscreenEnabled = true;
					// The listener set inside reads the interstitialAd field when it fires, and a
					// later tap replaces that field.
					loadInterstitialAd();
					startActivity(new Intent(context, HotPzSldAct.class));
				}
			}
		});
	}

	/**
	 * Returns false when there is no active network at all, and true only when the active one
	 * reports it is connected.
	 */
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
		setContentView(R.layout.select_pic);
		// Callers that started this screen for a result get RESULT_CANCELED unless something sets
		// another result later.
		setResult(RESULT_CANCELED);
		// Assigned before initViews and populateGrid because both pass context on to other code.
		context = this;
		initViews();

		// With a null or empty list, populateGrid changes nothing and the layout's own visibility
		// for the container and error text stays.
		picIds = ImageResources.getInstance().getThumbnailIds();
		populateGrid();
		instance = this;

		// Ads are set up only when a network exists at creation; otherwise bannerAd stays null,
		// which onDestroy checks.
		if (isNetworkConnected()) {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
			adContainer = findViewById(R.id.adView_container);
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adContainer.addView(bannerAd);
			// The banner is already inside the container when the request is made; loadBannerAd
			// sets the size first.
			loadBannerAd();
		}
	}

	@Override
	public void onDestroy()
	{
		instance = null;
		if (context != null)
		{
			if (bannerAd != null)
			{
				bannerAd.destroy();
			}
			context = null;
			super.onDestroy();
		}
	}

	@Override
	public void onResume()
	{
		System.out.println("CHOOSER RESUME");
		super.onResume();
		// Returning from the puzzle screen unlocks taps at once instead of waiting for the delayed
		// reset.
		clickLocked = false;
	}
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().a();
		AdSize adSize = createAdSize();
		bannerAd.setAdSize(adSize);
		bannerAd.loadAd(adRequest);


	}

	/**
	 * Shows the grid container and hides the error text only when there is at least one id; on
	 * later calls the same adapter simply gets the new list.
	 */
	private void populateGrid()
	{
		if (picIds != null && picIds.size() > 0)
		{
			if (adapter == null)
			{
				adapter = new ThumbnailAdapter(context);
				gridView.setAdapter(adapter);
			}
			adapter.setImageIds(picIds);
			bottomContainerView.setVisibility(View.VISIBLE);
			errorTextView.setVisibility(View.GONE);
		}

	}
}
