/*
 * Shows the top score for each of three difficulty levels beside a native ad, and opens the full
 * score list of a level when it is tapped. onCreate binds the views, then starts a LoadScoresTask
 * that reads the three top scores off the main thread into shared fields. Back on the main thread
 * the task dismisses the progress dialog and fills or hides each score line. Tapping a level
 * launches BoardDeaAct with level 3, 4 or 5 under request code 302, and a RESULT_OK reply reruns
 * the load. Alongside, loadAd requests native ads, and each one that arrives replaces the
 * placeholder's contents through populateAdView.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norvavel.puzzleapps.hotsexypuzzle.BaseActivity;
import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.database.ScoreDao;
import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;

public class BoardAct extends BaseActivity {

	/**
	 * Holds at most one load at a time; startScoreLoad cancels the old task before replacing it,
	 * and onDestroy cancels it too.
	 */
	private LoadScoresTask loadTask;
	public TextView easyHighScoreView;
	public TextView mediumHighScoreView;
	public TextView hardHighScoreView;

	/**
	 * Set in onCreate and cleared in onDestroy; the task uses it both as the database context and
	 * as a sign that the screen is still alive.
	 */
	public Context context;
	/**
	 * Written by the background task and read on the main thread in updateScoreViews; null means
	 * that level has no top score.
	 */
	public PhotoInfo easyScore;
	public PhotoInfo mediumScore;
	public PhotoInfo hardScore;

	/**
	 * Shown when a load starts, dismissed when it finishes, and nulled in onDestroy.
	 */
	public ProgressDialog progressDialog;

	private AdLoader adLoader;

	private void bindViews() {
		easyHighScoreView = findViewById(R.id.easy_highscore_textview);
		mediumHighScoreView = findViewById(R.id.medium_highscore_textview);
		hardHighScoreView = findViewById(R.id.hard_highscore_textview);
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage(getResources().getString(R.string.loading_high_score));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// BoardDeaAct answers RESULT_OK only after its reset button deletes a level's scores, so
		// the top scores are reloaded just then; leaving by back or OK keeps them as they are.
		if (RESULT_OK == resultCode) {
			if (302 == requestCode) {
				startScoreLoad();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_layout);
		context = this;
		bindViews();
		// bindViews has to run first because the task's onPreExecute shows the dialog that
		// bindViews creates.
		startScoreLoad();
		loadAd();
	}

	@Override
	public void onDestroy() {
		// A null context means this cleanup has already run, so the method returns at once.
		if (context == null) {
			return;
		}

		if (loadTask != null) {
			// Cancelling keeps a pending load from reaching onPostExecute, which AsyncTask skips
			// for cancelled tasks.
			loadTask.cancel(true);
			loadTask = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		easyScore = null;
		mediumScore = null;
		hardScore = null;
		context = null;

		super.onDestroy();
	}

	@Override
	public void onResume() {
		System.out.println("RESUME SCORES");
		super.onResume();
	}

	/**
	 * The three level layouts map to level numbers 3, 4 and 5, which BoardDeaAct turns into its
	 * title and score key; any other view id leaves intent null and nothing is started.
	 */
	public void viewClickHandler(View v) {
		Intent intent = null;
		int viewId = v.getId();

		if (viewId == R.id.easy_level_layout) {
			PzAdmodeApplication.playClickSound(this);
			intent = new Intent(context, BoardDeaAct.class);
			intent.putExtra("extra_level", 3);
		} else if (viewId == R.id.hard_level_layout) {
			PzAdmodeApplication.playClickSound(this);
			intent = new Intent(context, BoardDeaAct.class);
			intent.putExtra("extra_level", 5);
		} else if (viewId == R.id.medium_level_layout) {
			PzAdmodeApplication.playClickSound(this);
			intent = new Intent(context, BoardDeaAct.class);
			intent.putExtra("extra_level", 4);
		}

		if (intent != null) {
			// 302 is the request code onActivityResult checks before reloading.
			startActivityForResult(intent, 302);
		}

	}

	private void startScoreLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadScoresTask();
		loadTask.execute();
	}

	private void loadAd() {
		AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                LinearLayout adplaceholder = findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent; it is attached to the placeholder only after every
                // asset is bound.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateAdView(nativeAd, adView);
                // Clearing first keeps only the newest ad in the placeholder.
                adplaceholder.removeAllViews();
                adplaceholder.addView(adView);
            }


        });


		builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only logs the failure; the placeholder keeps whatever it held before.
                Log.e("BoardAct", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }
        });

		adLoader = builder.build();
		// The second argument is the most native ads to load in this request; each one that loads
		// goes through the listener above and replaces the one before.
		adLoader.loadAds(new AdRequest.Builder().build(), 1000);

	}

	public class LoadScoresTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		public Boolean doInBackground(Void... list) {
			try {
				// Runs off the main thread, using the same level keys as BoardDeaAct, so a reset
				// there clears what is read here. An exception from any call skips the remaining
				// reads, and those fields keep their previous values.
				easyScore = ScoreDao.getTopScore(context, "easy_level");
				mediumScore = ScoreDao.getTopScore(context, "medium_levelD");
				hardScore = ScoreDao.getTopScore(context, "hard_level");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		public void onPostExecute(Boolean success) {
			// A null context means the activity has been destroyed, so the views and the dialog
			// must not be touched.
			if (context == null) {
				return;
			}

			super.onPostExecute(success);

			 progressDialog.dismiss();
			// The success flag is not consulted; the views are filled from whatever the score
			// fields hold.
			updateScoreViews();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();

		}

		/**
		 * For each level, a non-null top score makes its line visible with the high_score text, a
		 * space and the value of getUrl; a getUrl of "120", for example, gives that label followed
		 * by " 120". A null score hides the line with GONE, so it takes no space.
		 */
		private void updateScoreViews() {
			PhotoInfo score;
			TextView scoreView;

			score = easyScore;
			scoreView = easyHighScoreView;
			if (score != null) {
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText(getString(R.string.high_score) + " " + easyScore.getUrl());
			} else {
				scoreView.setVisibility(View.GONE);
			}

			score = mediumScore;
			scoreView = mediumHighScoreView;
			if (score != null) {
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText(getString(R.string.high_score) + " " + mediumScore.getUrl());
			} else {
				scoreView.setVisibility(View.GONE);
			}

			score = hardScore;
			scoreView = hardHighScoreView;
			if (score != null) {
				scoreView.setVisibility(View.VISIBLE);
				scoreView.setText(getString(R.string.high_score) + " " + hardScore.getUrl());
			} else {
				scoreView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds each asset view of the inflated ad layout to the ad and fills it; the casts below
	 * require those ids in the layout to be a TextView, Button, ImageView or RatingBar as used.
	 */
	@SuppressLint("WrongConstant")
	public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The remaining assets are optional, so each one is checked before it is shown.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space so the other assets stay in place; only the icon
            // uses GONE below.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Bind the populated view to this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Callbacks are registered only for ads with video content, and the end callback just
        // calls the default.
        if (vc.hasVideoContent()) {
            // Register callbacks for the video lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

}
