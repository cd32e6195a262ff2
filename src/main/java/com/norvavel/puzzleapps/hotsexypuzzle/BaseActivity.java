package com.norvavel.puzzleapps.hotsexypuzzle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens after the splash: an AppCompatActivity, as LoadingAct is.
 */
public class BaseActivity extends AppCompatActivity {
}
