/*
 * Runs the settings screen, which reads and writes sound, hints, the empty location and the
 * difficulty level in SettingsPrefs, and shows a banner ad when a network is up. Taps on the
 * screen reach viewClickHandler, which toggles a checkbox or opens one of three dialogs. All three
 * dialogs share the single currentDialog field, and picks made inside the two pickers go to
 * clickListener. While a game is running, as the game_running intent extra tells, a new difficulty
 * needs a confirmation dialog, which broadcasts the change and then saves it. On back, the
 * activity reports RESULT_OK only when the saved difficulty differs from the one read in onCreate.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norvavel.puzzleapps.hotsexypuzzle.BaseActivity;
import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

public class PzSettingAct extends BaseActivity {

    /**
     * Created only when a network was available in onCreate and null otherwise, which is why
     * onDestroy checks it before destroying it.
     */
    private AdView adView;
    /**
     * Set to this activity in onCreate and cleared in onDestroy; the dialogs and every
     * SettingsPrefs call here go through it.
     */
    public Context context;
    /**
     * Whichever location, difficulty or confirmation dialog is open. The click handlers close the
     * dialog through this field, so it must point at the dialog that owns the clicked view.
     */
    public Dialog currentDialog;
    private RadioButton easyRadio;
    private RadioButton firstRadio;
    private RadioButton hardRadio;
    private RadioButton lastRadio;
    private RadioButton mediumRadio;
    private RadioButton randomRadio;
    private TextView difficultyLabel;
    private TextView locationLabel;
    private FrameLayout adContainer;

    private CheckBox soundCheckBox;
    private CheckBox showHintCheckBox;

    /**
     * Taken from the game_running extra; when true, choosing a different difficulty needs
     * confirmation.
     */
    public boolean gameRunning;
    /**
     * Written to the saved state so the difficulty picker reopens after the activity is recreated;
     * the picker's dismiss listener sets it back to false.
     */
    public boolean difficultyDialogShown;

    /**
     * 0 is first, 1 is last and 2 is random, matching updateLocationLabel.
     */
    private int location = 0;
    /**
     * 3 is easy, 4 is medium and 5 is hard, matching updateDifficultyLabel.
     */
    private int difficulty = 0;

    /**
     * Mirrors the stored setting; updateSoundCheckbox refreshes it, so toggleSound flips the value
     * that is actually saved.
     */
    private boolean soundEnabled;
    private boolean showHint;

    /**
     * The level stored when the screen opened; onBackPressed compares it with the current level to
     * tell whether the difficulty changed.
     */
    private int startDifficulty;

    /**
     * Converts the screen width from pixels to density-independent pixels and passes it to
     * AdSize.b. For example, 1080 px at density 2.625 gives 411.43, which the int cast cuts to
     * 411.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        return AdSize.b(this, (int) (displayMetrics.widthPixels / density));
    }

    @SuppressLint("ResourceType")
    private void showDifficultyDialog(String title, String message, String ok, String cancel, boolean isOneButtonConfirm) {
        View contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diff_dia, null);

        ((TextView) contentView.findViewById(R.id.title_textview)).setText(title);

        easyRadio = contentView.findViewById(R.id.easy_radiobutton);
        mediumRadio = contentView.findViewById(R.id.medium_radiobutton);
        hardRadio = contentView.findViewById(R.id.hard_radiobutton);

        RelativeLayout easyLayout = contentView.findViewById(R.id.easy);
        RelativeLayout mediumLayout = contentView.findViewById(R.id.medium);
        RelativeLayout hardLayout = contentView.findViewById(R.id.hard);

        easyRadio.setOnClickListener(clickListener);
        mediumRadio.setOnClickListener(clickListener);
        hardRadio.setOnClickListener(clickListener);

        easyLayout.setOnClickListener(clickListener);
        mediumLayout.setOnClickListener(clickListener);
        hardLayout.setOnClickListener(clickListener);

        // Has to run after the radio fields above are assigned, because setDifficulty checks them;
        // it also writes the loaded level back to SettingsPrefs.
        loadDifficulty();
        // Only one dialog is kept in currentDialog, so any open one is closed before it is replaced.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        currentDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        currentDialog.setContentView(contentView);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                }
                // Back closes the dialog; returning false leaves the key event unconsumed.
                return false;
            }
        });
        // Clears the flag whenever this picker closes, whether by a pick, by back or by the
        // confirmation dialog replacing it.
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                difficultyDialogShown = false;
            }
        });
        currentDialog.show();
    }

    @SuppressLint("ResourceType")
    private void showLocationDialog(String title, String message, String ok, String cancel, boolean isOneButtonConfirm) {
        View contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.khali_loc_dia, null);

        ((TextView) contentView.findViewById(R.id.title_textview)).setText(title);

        firstRadio = contentView.findViewById(R.id.first_radiobutton);
        lastRadio = contentView.findViewById(R.id.last_radiobutton);
        randomRadio = contentView.findViewById(R.id.random_radiobutton);

        RelativeLayout firstRelativeLayout = contentView.findViewById(R.id.first);
        RelativeLayout lastRelativeLayout = contentView.findViewById(R.id.last);
        RelativeLayout randomRelativeLayout = contentView.findViewById(R.id.random);

        firstRadio.setOnClickListener(clickListener);
        lastRadio.setOnClickListener(clickListener);
        randomRadio.setOnClickListener(clickListener);

        firstRelativeLayout.setOnClickListener(clickListener);
        lastRelativeLayout.setOnClickListener(clickListener);
        randomRelativeLayout.setOnClickListener(clickListener);

        // Checks the radio for the saved option; it has to follow the radio lookups above.
        loadLocation();
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        currentDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        currentDialog.setContentView(contentView);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        currentDialog.show();
    }

    /**
     * The views are looked up first because each update method writes to them and reads
     * SettingsPrefs through context, which onCreate sets before this runs.
     */
    private void initViews() {
        soundCheckBox = findViewById(R.id.sound_checkbox);
        showHintCheckBox = findViewById(R.id.show_hint_checkbox);
        locationLabel = findViewById(R.id.choose_location_textview);
        difficultyLabel = findViewById(R.id.difficulty_selected_textview);

        updateSoundCheckbox();
        initOptions();
        updateHintCheckbox();
        updateLocationLabel();
        updateDifficultyLabel();
    }

    /**
     * Returns false when there is no active network at all, so onCreate skips the ad setup.
     */
    private boolean isNetworkConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isConnected();
    }

    /**
     * The size is set on the AdView before loadAd, since the ad view needs a size before it can
     * load.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * First tries a search for the publisher in the store app. When no app handles that URI,
     * ActivityNotFoundException leads instead to the same developer listing on the store's web
     * page.
     */
    private void openMoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s", "Example Studio"))));
        }
    }

    /**
     * Only levels 3 to 5 check a radio and are saved again. Any other stored value still goes into
     * difficulty but leaves all three radios unchecked.
     */
    private void loadDifficulty() {
        difficulty = SettingsPrefs.getDifficultyLevel(context);
        if (3 == difficulty || 4 == difficulty || 5 == difficulty) {
            setDifficulty(difficulty);
        }
    }

    // The empty location dialog opens with the saved location selected.
    private void loadLocation() {
        // Values 0, 1 and 2 are applied through setLocation; any other value leaves every radio
        // unchecked and is not saved again.
        location = SettingsPrefs.getEmptyLocation(context);
        if (location == 0 || 1 == location || 2 == location) {
            setLocation(location);
        }
    }

    /**
     * Flips the flag, stores it, then re-reads it, so the checkbox and the field follow what
     * SettingsPrefs holds.
     */
    private void toggleHint() {
        showHint = !showHint;
        SettingsPrefs.saveShowHintEnabled(this.context, showHint);
        updateHintCheckbox();
    }

    /**
     * Same pattern as toggleHint: flip, save, then refresh from storage.
     */
    private void toggleSound() {
        soundEnabled = !soundEnabled;
        SettingsPrefs.saveSoundEnabled(this.context, soundEnabled);
        updateSoundCheckbox();
    }

    /**
     * The help row opens the rating dialog from PzAdmodeApplication.
     */
    private void showHelp() {
        PzAdmodeApplication.showRateDialogNow(this);
    }

    public void initOptions() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);
        // context has to be set before initViews, because every update method passes it to
        // SettingsPrefs.
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            gameRunning = intent.getBooleanExtra("game_running", false);
        }

        initViews();
        // Read after initViews and kept as the baseline that onBackPressed compares against.
        startDifficulty = SettingsPrefs.getDifficultyLevel(context);

        // On recreation, the picker is reopened if it was open when state was saved; the flag
        // stays true from the bundle.
        if (savedInstanceState != null) {
            difficultyDialogShown = savedInstanceState.getBoolean("difficulty_dialog_shown");
            if (difficultyDialogShown) {
                showDifficultyDialog(getString(R.string.difficulti_level), null, null, null, false);
            }
        }

        // Ads are set up only when a network is available at creation. loadAd runs at once,
        // without waiting for MobileAds.initialize to call back.
        if (isNetworkConnected()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }

            });
            adContainer = findViewById(R.id.adView_container);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainer.addView(adView);
            loadAd();
        }
    }

    /**
     * Dismisses any open dialog so its window does not outlive the activity, destroys the ad view
     * and drops the view references.
     */
    @Override
    public void onDestroy() {
        if (context != null) {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            firstRadio = null;
            lastRadio = null;
            randomRadio = null;

            easyRadio = null;
            mediumRadio = null;
            hardRadio = null;

            soundCheckBox = null;
            showHintCheckBox = null;
            locationLabel = null;

            context = null;
            super.onDestroy();
        }
    }

    @Override
    public void onResume() {
        System.out.println("RESUME Settings");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the difficulty picker's open state is saved; the location and confirmation dialogs
        // are not restored.
        outState.putBoolean("difficulty_dialog_shown", difficultyDialogShown);
    }

    /**
     * Picks the action by view id. Each row shares a setting with its checkbox, so a tap on either
     * one toggles the same value.
     */
    public void viewClickHandler(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.sound_layout:
                // Only click when sound is about to be switched on.
                if (!soundEnabled) {
                    PzAdmodeApplication.playClickSound(this);
                }
                toggleSound();
                break;
            // Tapping the checkbox itself always plays the click, unlike tapping its row.
            case R.id.sound_checkbox:
                PzAdmodeApplication.playClickSound(this);
                toggleSound();
                break;
            case R.id.show_hint_layout:
            case R.id.show_hint_checkbox:
                PzAdmodeApplication.playClickSound(this);
                toggleHint();
                break;
            case R.id.empty_location_layout:
                PzAdmodeApplication.playClickSound(this);
                showLocationDialog(getString(R.string.empty_location), null, null, null, false);
                break;
            case R.id.difficulty_layout:
                PzAdmodeApplication.playClickSound(this);
                showDifficultyDialog(getString(R.string.difficulti_level), null, null, null, false);
                // Set after the picker is shown so onSaveInstanceState records it as open.
                difficultyDialogShown = true;
                break;
            case R.id.help_layout:
                PzAdmodeApplication.playClickSound(this);
                showHelp();
                break;
            case R.id.moreapp_layout:
                PzAdmodeApplication.playClickSound(this);
                openMoreApps();
                break;
            case R.id.share_layout:
                PzAdmodeApplication.playClickSound(this);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The share intent carries a store link to this package, built from the package
                // name.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, "Check out " + getResources().getString(R.string.app_name) + " App at: https://play.google.com/store/apps/details?id=" + getPackageName());
                // The banner is written to the media store so the share intent can carry a URI for
                // it. Where the media store refuses the image, the text is shared alone.
                String bannerUrl = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null);
                if (bannerUrl != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bannerUrl));
                }
                // The type stays text/plain even when a banner stream is attached.
                intent.setType("text/plain");
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps 3, 4 and 5 to easy, medium and hard. Any other stored value leaves the label's current
     * text as it is.
     */
    public void updateDifficultyLabel() {
        int savedDifficulty = SettingsPrefs.getDifficultyLevel(context);
        if (savedDifficulty == 3) {
            difficultyLabel.setText(getString(R.string.easy_level));
        } else if (savedDifficulty == 4) {
            difficultyLabel.setText(getString(R.string.medium_level));
        } else if (savedDifficulty == 5) {
            difficultyLabel.setText(getString(R.string.hard_level));
        }
    }

    /**
     * Shows the saved location: first, last or random.
     */
    public void updateLocationLabel() {
        int savedLocation = SettingsPrefs.getEmptyLocation(context);
        if (savedLocation == 0) {
            locationLabel.setText(getString(R.string.first_location));
        } else if (savedLocation == 2) {
            locationLabel.setText(getString(R.string.random_location));
        } else {
            locationLabel.setText(getString(R.string.last_location));
        }
    }

    /**
     * Sets both the checkbox and the mirror field from the stored value, so the next toggleSound
     * starts from what is saved.
     */
    public void updateSoundCheckbox() {
        soundCheckBox.setChecked(SettingsPrefs.isSoundEnabled(this.context));
        soundEnabled = SettingsPrefs.isSoundEnabled(this.context);
    }

    public void updateHintCheckbox() {
        showHintCheckBox.setChecked(SettingsPrefs.isShowHintEnabled(this.context));
        showHint = SettingsPrefs.isShowHintEnabled(this.context);
    }

    /**
     * Checks the matching radio, clears the other two, then stores the value. A value outside 0 to
     * 2 changes no radio but is still stored. The location dialog must have assigned the radio
     * fields before this is called.
     */
    public void setLocation(int emptyLocation) {
        if (emptyLocation == 0) {
            firstRadio.setChecked(true);
            lastRadio.setChecked(false);
            randomRadio.setChecked(false);
        } else if (emptyLocation != 1) {
            if (emptyLocation == 2) {
                randomRadio.setChecked(true);
                firstRadio.setChecked(false);
                lastRadio.setChecked(false);
            }
        } else {
            lastRadio.setChecked(true);
            firstRadio.setChecked(false);
            randomRadio.setChecked(false);
        }
        location = emptyLocation;
        SettingsPrefs.saveEmptyLocation(context, location);
    }

    /**
     * Works like setLocation for levels 3 to 5: it checks one radio, clears the rest and saves the
     * level. The difficulty dialog must have assigned the radio fields first.
     */
    public void setDifficulty(int level) {
        if (level == 3) {
            easyRadio.setChecked(true);
            mediumRadio.setChecked(false);
            hardRadio.setChecked(false);
        } else if (level == 4) {
            mediumRadio.setChecked(true);
            easyRadio.setChecked(false);
            hardRadio.setChecked(false);
        } else if (level == 5) {
            hardRadio.setChecked(true);
            easyRadio.setChecked(false);
            mediumRadio.setChecked(false);
        }
        difficulty = level;
        SettingsPrefs.saveDifficultyLevel(context, difficulty);
    }

    /**
     * Shared by both pickers; each option's radio id and row id map to the same case, and every
     * click plays the click sound first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PzAdmodeApplication.playClickSound(PzSettingAct.this);

            switch (view.getId()) {
                case R.id.first:
                case R.id.first_radiobutton:
                    // Location picks take effect at once, even while a game is running, then
                    // refresh the label and close the picker.
                    setLocation(0);
                    updateLocationLabel();
                    currentDialog.dismiss();
                    return;
                case R.id.last:
                case R.id.last_radiobutton:
                    setLocation(1);
                    updateLocationLabel();
                    currentDialog.dismiss();
                    return;
                case R.id.random:
                case R.id.random_radiobutton:
                    setLocation(2);
                    updateLocationLabel();
                    currentDialog.dismiss();
                    return;

                case R.id.easy:
                case R.id.easy_radiobutton:
                    // With no game running, the level is saved at once. With a game running,
                    // picking the level already saved does nothing and the picker stays open. Any
                    // other level opens the confirmation dialog, which replaces the picker, so
                    // easy over a saved 4 asks first.
                    if (!gameRunning) {
                        setDifficulty(3);
                        updateDifficultyLabel();
                        currentDialog.dismiss();
                    } else if (SettingsPrefs.getDifficultyLevel(context) != 3) {
                        showConfirmationDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes),
                                getString(R.string.no), false, 3);
                    }
                    break;

                case R.id.medium:
                case R.id.medium_radiobutton:
                    // Same rule as easy, for level 4.
                    if (!gameRunning) {
                        setDifficulty(4);
                        updateDifficultyLabel();
                        currentDialog.dismiss();
                    } else if (SettingsPrefs.getDifficultyLevel(context) != 4) {
                        showConfirmationDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes),
                                getString(R.string.no), false, 4);
                    }
                    break;

                case R.id.hard:
                case R.id.hard_radiobutton:
                    // Same rule as easy, for level 5.
                    if (!gameRunning) {
                        setDifficulty(5);
                        updateDifficultyLabel();
                        currentDialog.dismiss();
                    } else if (SettingsPrefs.getDifficultyLevel(context) != 5) {
                        showConfirmationDialog(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes),
                                getString(R.string.no), false, 5);
                    }
                    break;
            }
        }
    };

    /**
     * Replacing currentDialog closes the difficulty picker. isOneButtonConfirm hides the cancel button.
     */
    @SuppressLint("ResourceType")
    public void showConfirmationDialog(String title, String message, String ok, String cancel, boolean isOneButtonConfirm, final int level) {
        View contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.final_dia, null);

        TextView txtTitle = contentView.findViewById(R.id.title_textview);
        TextView txtContent = contentView.findViewById(R.id.message_textview);

        Button btnOk = contentView.findViewById(R.id.ok_button);
        Button btnCancel = contentView.findViewById(R.id.cancel_button);

        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        currentDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        currentDialog.setContentView(contentView);
        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        currentDialog.setCanceledOnTouchOutside(false);
        txtTitle.setText(title);
        txtContent.setText(message);
        btnOk.setText(ok);
        if (isOneButtonConfirm) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancel);
        }
        // Sends the UPDATE_DIFFICULTY_LEVEL broadcast before the new level is saved, then stores
        // it, refreshes the label and closes this dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PzAdmodeApplication.playClickSound(PzSettingAct.this);
                sendBroadcast(new Intent("com.intent.action.UPDATE_DIFFICULTY_LEVEL"));
                setDifficulty(level);
                updateDifficultyLabel();
                currentDialog.dismiss();
            }
        });
        // Cancel only closes this dialog; the level stays as stored, and the picker it replaced is
        // not shown again.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PzAdmodeApplication.playClickSound(PzSettingAct.this);
                currentDialog.dismiss();
            }
        });
        currentDialog.show();
    }

    @Override
    public void onBackPressed() {
        // An unchanged level gives a normal back. A changed one sets RESULT_OK before finishing,
        // so an activity that asked for a result learns of the change. For example, opening at 3
        // and confirming 5 gives 3 ≠ 5, so RESULT_OK is returned.
        if (startDifficulty == SettingsPrefs.getDifficultyLevel(context)) {
            super.onBackPressed();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
