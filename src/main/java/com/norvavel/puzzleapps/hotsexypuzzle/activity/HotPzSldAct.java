/*
 * Runs a sliding-tile photo puzzle screen. Key presses and swipes go to the board view, each
 * successful move is counted, and a Chronometer tracks play time. While the timer is stopped, the
 * elapsed milliseconds are kept in elapsedTime. When a move leaves the board solved,
 * showCompletion fades in the finished image, saves a score record, and swaps the game tabs for
 * replay, share and next buttons. The flags gameOver, paused and moveCount are shared by the
 * input, lifecycle and click handlers and decide what each tab does. The photo position persists
 * through SettingsPrefs, and a banner ad is rebuilt on resume while online. bindViews must run
 * before any game method.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norvavel.puzzleapps.hotsexypuzzle.BaseActivity;
import com.norvavel.puzzleapps.hotsexypuzzle.CusTitletextview;
import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.database.ScoreDao;
import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;
import com.norvavel.puzzleapps.hotsexypuzzle.image.ImageResources;
import com.norvavel.puzzleapps.hotsexypuzzle.util.GameUtils;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

import java.util.ArrayList;

/**
 * Implements OnKeyListener so the board view, registered in bindViews, can pass D-pad presses to
 * onKey.
 */
public class HotPzSldAct extends BaseActivity implements OnKeyListener {

	/**
	 * Every move, hint toggle, undo snapshot and solved check goes through this board view.
	 */
	public MergeeView puzzleView;
	/**
	 * Shows the finished image after a solve. nextPhoto, the replay button and the hint tab hide
	 * it again.
	 */
	public ImageView completeView;
	/**
	 * Mirrors the saved show-hint preference. It is reloaded in onResume and flipped by the hint
	 * tab.
	 */
	private boolean hintsEnabled;
	/**
	 * Set only by the play/pause tab. It blocks touch input and keeps onPause and onResume from
	 * touching the timer.
	 */
	private boolean paused;
	/**
	 * Set by the share button so that returning to onActivityResult does not move on to the next
	 * photo. startNewGame clears it.
	 */
	private boolean shareLaunched;
	/**
	 * True from showCompletion until replay, next, the hint tab or onActivityResult clears it.
	 * While true, the play/pause and undo tabs act as wallpaper and rate buttons.
	 */
	private boolean gameOver;
	/**
	 * Written into the score record. It starts as the hint preference at game start and becomes
	 * true once hints are switched on during the game.
	 */
	private boolean hintUsed;
	/**
	 * Index into photoIds, persisted with SettingsPrefs.savePhotoPosition.
	 */
	private int photoIndex;
	/**
	 * Also the key for the board snapshots saved in countMove and read back by undo.
	 */
	private int moveCount;
	// Scores
	private Chronometer timer;
	/**
	 * Milliseconds of play held while the chronometer is stopped. Restarting sets the base to now
	 * minus this value, so the displayed time continues from where it stopped.
	 */
	private long elapsedTime;
	// Photo id
	private ArrayList<Integer> photoIds;
	// Sound pool
	private SoundPool soundPool;
	/**
	 * Both ids come from soundPool.load in bindViews and are only valid for that pool.
	 */
	private int clickSoundId;
	private int applauseSoundId;
	// UI Menus
	private TextView titleView;
	private TextView movesView;
	private ImageView undoView;
	private ImageView playPauseView;
	private ImageView hintView;
	/**
	 * Registered in bindViews and unregistered in onDestroy.
	 */
	private DifficultyReceiver difficultyReceiver;
	public Context context;
	/**
	 * Only one dialog exists at a time, because showConfirmDialog dismisses any previous one
	 * first.
	 */
	public Dialog confirmDialog;
	private Toast toast;
	private RelativeLayout undoLayout;

	//Advertise
	// The ad unit id.
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

	// The ad view.
	private AdView adView;

	// The container that holds the ad view.
	private FrameLayout adContainer;
	/**
	 * The <code>AnimationListener</code> implementation.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Once the fade-in ends, the board is hidden and the game-over buttons replace the
			// tabs.
			puzzleView.setVisibility(View.GONE);
			setTabsVisible(false);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// This applause goes through GameUtils. saveScore may also play applause through the
			// SoundPool on a best time.
			if (SettingsPrefs.isSoundEnabled(context)) {
				GameUtils.playSound(context, R.raw.applause, AudioManager.STREAM_MUSIC, false);
			}
		}
	};

	/**
	 * Play sound effect
	 * @param _id
	 *            The sound id
	 */
	private void playSound(int _id) {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Plays once (loop 0) at normal rate 1f with priority 1, using the current music-stream
		// volume for both channels.
		soundPool.play(_id, volume, volume, 1, 0, 1f);
	}

	@SuppressLint("ResourceType")
	private void showConfirmDialog(String title, String content, String okText, String cancelText, boolean isOneButtonConfirm, View.OnClickListener confirmClickListener) {

		// Inflated with no parent, since the layout becomes the dialog's whole content.
		View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.final_dia, null);

		TextView txtTitle = contentView.findViewById(R.id.title_textview);
		TextView txtContent = contentView.findViewById(R.id.message_textview);
		Button btnOk = contentView.findViewById(R.id.ok_button);
		Button btnCancel = contentView.findViewById(R.id.cancel_button);

		/* Avoid to add the dialog more than once */
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}

		// The translucent no-title theme leaves the look of the dialog to the inflated layout.
		confirmDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		confirmDialog.setContentView(contentView);
		// The dialog can only be closed through its buttons, not by tapping outside it.
		confirmDialog.setCanceledOnTouchOutside(false);

		txtTitle.setText(title);
		txtContent.setText(content);
		btnOk.setText(okText);
		if (isOneButtonConfirm) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setText(cancelText);
		}

		// The caller's listener is responsible for dismissing the dialog, as every caller in this
		// class does.
		btnOk.setOnClickListener(confirmClickListener);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PzAdmodeApplication.playClickSound(HotPzSldAct.this);
				confirmDialog.dismiss();
			}
		});

		confirmDialog.show();
	}
	/**
	 * Builds an adaptive banner size from the screen width in dp.
	 */
	private AdSize buildAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp. For example, 1080 px at density 3.0 gives an ad width of 360.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.b(this, adWidth);
	}
	/**
	 * Bind views.
	 */
	private void bindViews() {
		// Called from onCreate only when photoIds is non-null. Every game method relies on the
		// views bound here.
		movesView = findViewById(R.id.moves_textview);
		undoView = findViewById(R.id.undo_imageview);
		playPauseView = findViewById(R.id.play_pause_imageview);
		undoLayout= findViewById(R.id.tabs_bar2_view2);
		difficultyReceiver = new DifficultyReceiver();
		IntentFilter _filter = new IntentFilter();
		_filter.addAction("com.intent.action.UPDATE_DIFFICULTY_LEVEL");
		// Delivers difficulty changes to DifficultyReceiver, which starts a new game.
		registerReceiver(difficultyReceiver, _filter);
		hintView = findViewById(R.id.tabs_bar5_checkbox);
		titleView = findViewById(R.id.title_textview);
		puzzleView = findViewById(R.id.tile_view);
		// Focus is required so that D-pad key events reach onKey.
		puzzleView.requestFocus();
		puzzleView.setOnKeyListener(this);
		completeView = findViewById(R.id.complete_view);
		timer = findViewById(R.id.timer_view);
		// Initialise sound
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		applauseSoundId = soundPool.load(this, R.raw.applause, 1);
		photoIndex = SettingsPrefs.getPhotoPosition(context);
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork=cm.getActiveNetworkInfo();
		if(activeNetwork!=null && activeNetwork.isConnected()){
			return true;
		}
		return false;
	} 
	
	/**
	 * Expects adView to be created and already added to adContainer, as onResume and the share
	 * button arrange before calling it.
	 */
	private void loadAd() {
		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Determine the screen width (less decorations) to use for the ad width.
		  AdSize adSize = buildAdSize();

		// Set the ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	
	/**
	 * Sets gameOver first so later solved checks do not fire again. Each step has its own try, so
	 * a failure in the image or animation still lets the score be saved.
	 */
	private void showCompletion() {		
		gameOver = true;
		try {
			completeView.setImageBitmap(puzzleView.getCurrentImage());
			completeView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			 animation.setAnimationListener(animationListener);
			 completeView.startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			saveScore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Pause the timer.
	 */
	private void pauseTimer() {
		// While the board is animating, the previous elapsedTime is kept and only the clock is
		// stopped.
		if (!puzzleView.isAnimating()) {
			elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
		}
		timer.stop();
	}

	/**
	 * Save score.
	 */
	private void saveScore() {
		// Stops the clock and re-bases it on the final elapsed time, so the text read below shows
		// the finished time.
		elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
		timer.stop();
		timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		timer.invalidate();
		// Difficulty values 3, 4 and 5 map to score keys. Any other value keeps the easy key.
		String difficulty = "easy_level";
		switch (SettingsPrefs.getDifficultyLevel(context)) {
			case 3: {
				difficulty = "easy_level";
				break;
			}				
			case 4: {
				difficulty = "medium_levelD";
				break;
			}
			case 5: {
				difficulty = "hard_level";
				break;
			}
		}
		// The PhotoInfo fields carry score data: author holds the difficulty key, url the clock
		// text, thumbnailPath the elapsed ms, imagePath the move count, and title the hint flag.
		PhotoInfo score = new PhotoInfo();
		score.setAuthor(difficulty);
		score.setUrl(timer.getText().toString());
		score.setThumbnailPath(String.valueOf(elapsedTime));
		score.setImagePath(String.valueOf(moveCount));
		score.setTitle(hintUsed ? "true" : "false");
		ScoreDao.saveScore(context, score);
		// Alert user with score.
        long currentScore = Long.parseLong(score.getThumbnailPath());
		// The current score was saved just before this lookup for the same difficulty key.
		PhotoInfo bestScore = ScoreDao.getTopScore(context, difficulty);
        long topScore = Long.parseLong(bestScore.getThumbnailPath());

        // A smaller time is better. Applause and the toast fire when this game's milliseconds are
        // not greater than those of the returned record.
        if (currentScore <= topScore) {
			if (SettingsPrefs.isSoundEnabled(context)) {
				playSound(applauseSoundId);
			}
	        toast = Toast.makeText(this, "High Score", Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
        }
	}

	/**
	 * Count a tile move, by swipe or D-pad: the board is saved under the new count, the counter
	 * and undo are updated, and the click plays while sound is on.
	 */
	private void countMove() {
		moveCount++;
		// The count is incremented before saving, so snapshot n is the board after move n. For
		// example, undo after 3 moves drops the count to 2 and loads snapshot 2.
		puzzleView.saveMove(moveCount);
		updateMoveCount();
		updateUndoButton();
		if (SettingsPrefs.isSoundEnabled(context)) {
			playSound(clickSoundId);
		}
	}

	/**
	 * Update move counter.
	 */
	private void updateMoveCount() {
		movesView.setText(String.valueOf(moveCount));
	}

	/**
	 * Update play / pause button image src.
	 */
	private void updatePlayPauseIcon() {
		if (paused) {
			playPauseView.setBackgroundResource(R.drawable.butt_resume);
		} else {
			playPauseView.setBackgroundResource(R.drawable.butt_pause);
		}
	}

	/**
	 * Update hint icon.
	 */
	private void updateHintIcon() {
		if (hintsEnabled) {
			hintView.setBackgroundResource(R.drawable.butt_hint_on);
		} else {
			hintView.setBackgroundResource(R.drawable.butt_hint_off);
		}
	}

	/**
	 * Update game title based on difficulty level.
	 */
	private void updateTitle() {
		// Values other than 3, 4 and 5 leave the title unchanged.
		int difficulty = SettingsPrefs.getDifficultyLevel(context);
		if (3 == difficulty) {
			titleView.setText(R.string.easy_level_score);
		} else if (4 == difficulty) {
			titleView.setText(R.string.medium_level_score);
		} else if (5 == difficulty) {
			titleView.setText(R.string.hard_level_score);
		}
	}

	/**
	 * Update undo button's image src and click handler.
	 */
	private void updateUndoButton() {
		// Undo is clickable only after at least one move.
		if (moveCount > 0) {
			undoView.setBackgroundResource(R.drawable.butt_undo);
			undoLayout.setClickable(true);
		} else {
			undoView.setBackgroundResource(R.drawable.butt_undo_disabled);
			undoLayout.setClickable(false);
		}
	}

	/**
	 * Wraps around after the last photo; with 10 photos, index 9 goes to 0. The new index is
	 * written to settings, where onResume reads it back.
	 */
	public void nextPhoto() {
		// Get another photo position.
		if (photoIndex == photoIds.size() - 1) {
			photoIndex = 0;
		} else {
			photoIndex++;
		}
		// Only the index changes here. Callers follow with startNewGame, which loads
		// photoIds.get(photoIndex).
		SettingsPrefs.savePhotoPosition(context, photoIndex);
		puzzleView.setVisibility(View.VISIBLE);
		completeView.setVisibility(View.GONE);
	}

	/**
	 * true shows the four game tabs and hides the replay, share and next buttons; false does the
	 * reverse and swaps the play/pause and undo icons for wallpaper and rate. Views are looked up
	 * each call because onCreate calls this before bindViews.
	 */
	@SuppressLint("WrongConstant")
	public void setTabsVisible(boolean tabsVisible) {
		int tabsVisibility = (tabsVisible) ? View.VISIBLE : View.GONE;
		int gameOverVisibility = (tabsVisible) ? View.GONE : View.VISIBLE;

		ImageView playPauseImage = findViewById(R.id.play_pause_imageview);
		ImageView undoImage = findViewById(R.id.undo_imageview);

		if (!tabsVisible) {
			playPauseImage.setBackgroundResource(R.drawable.butt_wallpaper);
			undoImage.setBackgroundResource(R.drawable.butt_rate);
		}

		RelativeLayout newGameTab = findViewById(R.id.tabs_bar_view2);
		RelativeLayout restartTab = findViewById(R.id.tabs_bar_view3);
		RelativeLayout settingsTab = findViewById(R.id.tabs_bar_view4);
		RelativeLayout hintTab = findViewById(R.id.tabs_bar_view5);

		RelativeLayout replayButton = findViewById(R.id.button_replay);
		RelativeLayout shareButton = findViewById(R.id.button_share);
		RelativeLayout playNextButton = findViewById(R.id.button_play_next);

		newGameTab.setVisibility(tabsVisibility);
		restartTab.setVisibility(tabsVisibility);
		settingsTab.setVisibility(tabsVisibility);
		hintTab.setVisibility(tabsVisibility);

		replayButton.setVisibility(gameOverVisibility);
		shareButton.setVisibility(gameOverVisibility);
		playNextButton.setVisibility(gameOverVisibility);

	}
	/**
	 * Restart game with same tiles and photo.
	 */
	public void restartGame() {
		// Keeps the photo and resets the board to getDefaultTiles. Unlike startNewGame, it leaves
		// hintUsed, shareLaunched and the tab layout as they are.
		moveCount = 0;
		updateMoveCount();
		paused = false;
		updatePlayPauseIcon();
		updateUndoButton();
		elapsedTime = 0;
		// With elapsedTime at 0, the base is now, so the clock restarts from 00:00.
		timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		puzzleView.setPhotoUrl(photoIds.get(photoIndex));
		puzzleView.resetTiles(puzzleView.getDefaultTiles(), 1, timer);
		timer.start();
	}

	/**
	 * Sets the current photo as wallpaper. It resolves the drawable theme-aware on API 21 and up,
	 * and falls back to the context's getDrawable if that throws.
	 */
	public void setWallpaper() {
		System.out.println("mCurrentPosition == " + photoIndex);
		Drawable wallpaperDrawable = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				wallpaperDrawable = (getResources().getDrawable(photoIds.get(photoIndex), getTheme()));
			else
				wallpaperDrawable = (getResources().getDrawable(photoIds.get(photoIndex)));
		} catch (Exception ex) {
			wallpaperDrawable = getDrawable(photoIds.get(photoIndex));
		}
		PzAdmodeApplication.setWallpaper(wallpaperDrawable, HotPzSldAct.this);
	}

	/**
	 * Start a new game.
	 */
	public void startNewGame() {
		shareLaunched = false;
		// The tabs are shown first so that the icon updates below replace the wallpaper and rate
		// icons left by game over.
		setTabsVisible(true);
		// hintUsed is seeded from the preference, so a game started with hints on counts as
		// hinted.
		hintUsed = SettingsPrefs.isShowHintEnabled(context);
		moveCount = 0;
		updateMoveCount();
		paused = false;
		updatePlayPauseIcon();
		updateUndoButton();
		elapsedTime = 0;
		timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		puzzleView.setPhotoUrl(photoIds.get(photoIndex));
		// Passes null where the restore path in onCreate passes saved tiles.
		puzzleView.loadTiles(null, 1, timer);

		timer.start();
	}

	/**
	 * Label used when sharing. Any value other than 3, 4 or 5 yields "4x4".
	 */
	public String getDifficultyName() {
		String difficultyName = "4x4";
		int difficulty = SettingsPrefs.getDifficultyLevel(context);
		if (3 == difficulty) {
			difficultyName = "3x3";
		} else if (4 == difficulty) {
			difficultyName = "4x4";
		} else if (5 == difficulty) {
			difficultyName = "5x5";
		}
		return difficultyName;
	}

	

	/**
	 * Empty hook, called at the end of onResume.
	 */
	public void onGameReady() {
	}

	/**
	 * Resume the game timer.
	 */
	public void resumeTimer() {
		puzzleView.resume();
		// Example: paused at 65,000 ms, the base becomes now minus 65,000, so the clock resumes at
		// 01:05. It starts ticking only when no animation is running.
		timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		if (!puzzleView.isAnimating()) {
			timer.start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code, including 301 from the settings tab, takes the same path. After a
		// solve that was not shared, it advances to the next photo and starts a new game.
		switch (requestCode) {
		default: {
			System.out.println("onActivityResult");
			if (!shareLaunched && gameOver) {
				// New photo and new game
				gameOver = false;
				nextPhoto();
				startNewGame();
			}
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		// These two calls run on every back press, whether or not the screen closes.
		PzAdmodeApplication.advanceClickCounter();	
		PzAdmodeApplication.onGameOver(clickpicAct.instance);
		if (gameOver) {
			GameUtils.resetPlayer();
		}
		// Asks for confirmation only when moves were made in an unfinished game. Otherwise the
		// default back behaviour runs.
		if (moveCount > 0 && !gameOver) {
			 showConfirmDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation),
						getString(R.string.yes), getString(R.string.no), false, new OnClickListener() {

							@Override
							public void onClick(View v) {
								PzAdmodeApplication.playClickSound(HotPzSldAct.this);
								finish();
								confirmDialog.dismiss();
							}

						});
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle _icicle) {
		super.onCreate(_icicle);
		setContentView(R.layout.pzhot_screen);
		context = this;
		shareLaunched = false;
		// Shows the game-over buttons until startNewGame or the restore path switches to the tabs.
		setTabsVisible(false);
		((CusTitletextview)findViewById(R.id.titleBottom)).setText("Hot Sexy Puzzle by Sample Studio");
		
		// Locks the requested orientation to whichever one the screen currently has.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		photoIds = ImageResources.getInstance().getImageIds();
		
		// Without photo ids, nothing is bound and onResume skips the game updates as well.
		if (null != photoIds) {
			// Bind views
			bindViews();
		    
			if (_icicle == null) {
			    
				// Start a new game
				startNewGame();
			} else {
				// Rebuilds the saved tile array element by element from the Parcelable array.
				// tiles stays null if nothing was saved.
				IntPair[] tiles = null;
				Parcelable[] parcels = _icicle.getParcelableArray("tiles");
				if (null != parcels) {
					tiles = new IntPair[parcels.length];
					for (int i = 0; i < tiles.length; i++) {
						tiles[i] = (IntPair) parcels[i];
					}
				}
				// photoIndex was read from settings in bindViews. moveCount is not restored, so
				// the counter shows 0 and undo is disabled.
				puzzleView.setPhotoUrl(photoIds.get(photoIndex));
				puzzleView.loadTiles(tiles, 1, timer);
				// The saved time, or 0 if absent. onResume then rebases the clock from it through
				// resumeTimer.
				elapsedTime = _icicle.getLong("time", 0);
				setTabsVisible(true);
				updateMoveCount();
				updatePlayPauseIcon();
				updateUndoButton();
			}
		}
	}


	/**
	 * On the difficulty action, resumes the board and clock, then starts a fresh game.
	 */
	public class DifficultyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.intent.action.UPDATE_DIFFICULTY_LEVEL".equals(intent.getAction())) {
				resumeTimer();
				startNewGame();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Skipped when bindViews never ran, since the receiver is only registered there.
		if (null != difficultyReceiver) {
			unregisterReceiver(difficultyReceiver);
			difficultyReceiver = null;
		}
		if (null != confirmDialog) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		titleView = null;
		movesView = null;
		completeView = null;
		hintView = null;
		undoView = null;
		playPauseView = null;
		if (null != messageHandler) {
			messageHandler.removeMessages(1);
			messageHandler = null;
		}
		if (null != soundPool) {
			soundPool.release();
			soundPool = null;
		}
		if (null != adView) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	/**
	 * Its only work is dropping pending messages with what 1.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			messageHandler.removeMessages(1);
		}
	};

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// Ignores keys during animation, and accepts ACTION_DOWN only so each press moves one
		// step.
		if (puzzleView.isAnimating()) {
			return false;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		boolean moved = false;
		// Each D-pad direction passes its own code to move. Other keys return false so normal key
		// handling continues.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			moved = puzzleView.move(2);
			break;
		}
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			moved = puzzleView.move(1);
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: {
			moved = puzzleView.move(3);
			break;
		}
		case KeyEvent.KEYCODE_DPAD_UP: {
			moved = puzzleView.move(0);
			break;
		}
		default: {
			return false;
		}
		}
		if (moved) {
			countMove();
		}
		// See if we've completed the puzzle after the move.
 		if (!gameOver && puzzleView.isSolved()) {
			showCompletion();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause timer, unless the game is paused or over and its time already kept
		if (!paused && !gameOver) {
			pauseTimer();
		}
	}

	@Override
	public void onResume() {
		System.out.println("RESUME SCORES");
		super.onResume();
		if (photoIds != null) {
			// load data
			hintsEnabled = SettingsPrefs.isShowHintEnabled(context);
			photoIndex = SettingsPrefs.getPhotoPosition(context);
			// Update view widgets
			updateHintIcon();
			updateTitle();
			// Resume game timer, unless the game is paused or over
			if (!paused && !gameOver) {
				resumeTimer();
			}
			onGameReady();
		}

		// While online, each resume replaces the AdView in the container with a new one.
		if (isOnline()) {
			// The listener is empty, so the ad request below does not wait for initialization to
			// finish.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});

			adContainer = findViewById(R.id.layout_ads_game);
			// The previous ad view gives way to the new one.
			if (null != adView) {
				adView.destroy();
				adContainer.removeView(adView);
			}
// Create a new ad view.
			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID);
			adContainer.addView(adView);
// Start loading the ad in the background.
			loadAd();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle _outState) {
		super.onSaveInstanceState(_outState);
		// The tiles and time are read back in onCreate.
		_outState.putParcelableArray("tiles", puzzleView.getTiles());
		_outState.putInt("blank_first", puzzleView.blankFirst);
		_outState.putLong("time", elapsedTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While paused, returning true consumes touches without moving anything.
		super.onTouchEvent(event);

		// Don't allow touch events when game is paused
		if (paused) {
			return true;
		}

		// Don't allow touch events when game is in 'animate-mode'
		if (puzzleView.isAnimating()) {
			return false;
		}

		// Handle swipe
		int action = event.getAction();
		switch (action) {
		// Down, move and up are forwarded as a swipe. A true result from touchUp means a tile
		// moved.
		case MotionEvent.ACTION_DOWN: {
			puzzleView.touchDown(event.getX(), event.getY());
			return true;
		}

		case MotionEvent.ACTION_UP: {
			if (puzzleView.touchUp(event.getX(), event.getY())) {
				countMove();
			}
			// See if we've completed the puzzle after the move.
 			if (!gameOver && puzzleView.isSolved()) {
				showCompletion();
			}
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			puzzleView.touchMove(event.getX(), event.getY());
			return true;
		}
		}
		// Any other action, such as cancel, is not handled.
		return false;
	}

	/**
	 * Dispatches taps by view id. The play/pause and undo tabs change meaning when gameOver is
	 * true.
	 */
	@SuppressLint("ResourceType") public void viewClickHandler(View _view) {
		switch (_view.getId()) {

		case R.id.button_play_next: {
			PzAdmodeApplication.playClickSound(this);
			// gameOver is cleared before startNewGame so the new game accepts solved checks again.
			gameOver = false;

			setTabsVisible(true);
			nextPhoto();
			startNewGame();
			PzAdmodeApplication.onGameOver(this);
			break;
		}
		case R.id.button_replay: {
			PzAdmodeApplication.playClickSound(this);
			gameOver = false;
			setTabsVisible(true);
			puzzleView.setVisibility(View.VISIBLE);
			completeView.setVisibility(View.GONE);
			startNewGame();
			PzAdmodeApplication.onGameOver(this);
			break;
		}
		case R.id.button_share: {
			PzAdmodeApplication.playClickSound(this);
			// Keeps onActivityResult from advancing to the next photo when the share screen
			// returns.
			shareLaunched = true;
			PzAdmodeApplication.shareSolution(HotPzSldAct.this, R.id.rootview, getDifficultyName(), timer.getText().toString(), moveCount);
			// Same ad rebuild as in onResume: the old view is destroyed and removed before a new
			// one is added.
			if (isOnline()) {
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {}
				});

				adContainer = findViewById(R.id.layout_ads_game);
				// The previous ad view gives way to the new one.
				if (null != adView) {
					adView.destroy();
					adContainer.removeView(adView);
				}
// Create a new ad view.
				adView = new AdView(this);
				adView.setAdUnitId(AD_UNIT_ID);
				adContainer.addView(adView);
// Start loading the ad in the background.
				loadAd();
			}
			break;
		}
		case R.id.tabs_bar_view2: {
			PzAdmodeApplication.playClickSound(this);
			// Confirms only when moves have been made. Otherwise a new game starts at once.
			if (moveCount > 0) {
				showConfirmDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation),
						getString(R.string.yes), getString(R.string.no), false, new OnClickListener() {

							@Override
							public void onClick(View v) {
								startNewGame();
								confirmDialog.dismiss();
							}
						});
			} else {
				startNewGame();
			}
			break;
		}
		case R.id.tabs_bar_view3: {
			PzAdmodeApplication.playClickSound(this);
			// Same confirmation rule as new game, but the board restarts on the same photo.
			if (moveCount > 0) {
				showConfirmDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation),
						getString(R.string.yes), getString(R.string.no), false, new OnClickListener() {

							@Override
							public void onClick(View v) {
								restartGame();
								confirmDialog.dismiss();
							}
						});
			} else {
				restartGame();
			}
			break;
		}
		case R.id.tabs_bar_view4: {
			PzAdmodeApplication.playClickSound(this);
			Intent intent = new Intent(context, PzSettingAct.class);
			intent.putExtra("game_running", true);
			// On return, onActivityResult runs regardless of this request code.
			this.startActivityForResult(intent, 301);

			break;
		}
		case R.id.tabs_bar_view5: {
			PzAdmodeApplication.playClickSound(this);
			
			// After a solve, toggling hints also reveals the board and starts a fresh game on the
			// same photo.
			if (gameOver) {
				 gameOver = false;
				 puzzleView.setVisibility(View.VISIBLE);
				 completeView.setVisibility(View.GONE);
				 hintsEnabled = !hintsEnabled;
				 SettingsPrefs.saveShowHintEnabled(context, hintsEnabled);
				 updateHintIcon();
				 puzzleView.updateHint();
				 startNewGame();
				
			
			} else {
				hintsEnabled = !hintsEnabled;
				SettingsPrefs.saveShowHintEnabled(context, hintsEnabled);
				updateHintIcon();
				puzzleView.updateHint();
				
				// Once set to true, hintUsed stays true for the rest of the game, even if hints
				// are switched off again.
				if (!hintUsed) {
					hintUsed = SettingsPrefs.isShowHintEnabled(context);
				}				
				
				
			}

			break;
		}
		case R.id.tabs_bar2_view2: {
			PzAdmodeApplication.playClickSound(this);
			if (!gameOver) {
				// Steps back one move and loads that snapshot. The tab is only clickable while
				// moveCount is above 0.
				moveCount--;
				puzzleView.loadTiles(puzzleView.getTilesForMove(moveCount), 1, timer);
				updateMoveCount();
				updateUndoButton();
			} else {
				System.out.println("RATE GAMEOVER");
				 PzAdmodeApplication.showRateDialogNow(context);
			}

			break;
		}
		case R.id.tabs_bar2_view1: {
			PzAdmodeApplication.playClickSound(this);
			
			// During a game this toggles pause. After a solve it sets the wallpaper.
			if (!gameOver) {
				paused = !paused;
				updatePlayPauseIcon();
				if (paused) {
					pauseTimer();
				} else {
					resumeTimer();
				}
			} else {
			
				System.out.println("WALLPAPER GAMEOVER");
				
					// Confirming the dialog sets the static rated flag, so later taps set the
					// wallpaper directly.
					if (PzAdmodeApplication.rated) {
						setWallpaper();
					} else {
						 showConfirmDialog(getString(R.string.confirmation_wallpaper), 
									getString(R.string.confirmation_wallpaper_content),
									getString(R.string.yes), getString(R.string.no), false, new OnClickListener() {

										@Override
										public void onClick(View v) {
											PzAdmodeApplication.playClickSound(HotPzSldAct.this);											
											PzAdmodeApplication.rated = true;	
											setWallpaper();
											confirmDialog.dismiss();
										}
										
									
									
								});
					
						}
			}
			 
		
			
			break;
		}
		}
		
		
	}
	

}
