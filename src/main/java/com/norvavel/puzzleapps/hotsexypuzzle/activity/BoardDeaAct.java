/*
 * Lists every score saved for one difficulty level and lets the player clear them. onCreate reads
 * the level number passed by BoardAct and maps it to a title and a score key. It then starts a
 * LoadScoreListTask, which fetches the scores and the best entry's position in the background and
 * hands both to the list adapter. Pressing reset deletes that level's scores and returns RESULT_OK
 * so that BoardAct reloads its top scores; OK just closes with the RESULT_CANCELED set at start.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.puzzleapps.hotsexypuzzle.BaseActivity;
import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.adapter.BoardListAdapter;
import com.norvavel.puzzleapps.hotsexypuzzle.database.ScoreDao;
import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;

import java.util.ArrayList;

public class BoardDeaAct extends BaseActivity {

	/**
	 * 3, 4 or 5 as sent by BoardAct, and 3 when the intent carries no extra.
	 */
	private int level;
	/**
	 * Set only by resolveLevel, and stays null for any other level number.
	 */
	private String levelKey;

	private Button resetButton;
	private Button okButton;
	private TextView noScoreView;
	private TextView titleView;
	private LoadScoreListTask loadTask;

	public Context context;
	public ArrayList<PhotoInfo> scores;
	/**
	 * Index into scores of the best entry, given to the adapter as its selected position.
	 */
	public int bestScorePosition;
	public ListView scoreList;
	public BoardListAdapter adapter;
	public ProgressDialog progressDialog;

	private void bindViews() {
		resetButton = findViewById(R.id.reset_button);
		okButton = findViewById(R.id.ok_button);
		noScoreView = findViewById(R.id.no_scorefound_textview);
		titleView = findViewById(R.id.title);
		scoreList = findViewById(R.id.list_view);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading_scorelist));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_detail);
		context = this;
		// Default result, so leaving by back or OK does not make BoardAct reload.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		if (intent != null) {
			level = intent.getIntExtra("extra_level", 3);
		}

		bindViews();
		// Must run after bindViews, since it writes to titleView, and before startLoad, since it
		// sets the key the load uses.
		resolveLevel();
		startLoad(levelKey);
	}

	@Override
	public void onDestroy() {
		if (context == null) {
			return;
		}

		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		resetButton = null;
		okButton = null;
		titleView = null;
		noScoreView = null;

		context = null;

		super.onDestroy();
	}

	public void viewClickHandler(View v) {
		int vId = v.getId();

		if (vId == R.id.ok_button) {
			PzAdmodeApplication.playClickSound(this);
		} else if (vId == R.id.reset_button) {
			PzAdmodeApplication.playClickSound(this);
			// Deletion runs on the main thread before the result is set and the activity finishes.
			ScoreDao.deleteScores(context, levelKey);
			setResult(RESULT_OK);
		} else {
			// Any other view does nothing and keeps the screen open.
			return;
		}

		finish();
	}

	private void startLoad(String key) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadScoreListTask(key);
		loadTask.execute();
	}

	public void showEmptyState() {
		resetButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		scoreList.setVisibility(View.GONE);
		noScoreView.setVisibility(View.VISIBLE);

	}

	private void resolveLevel() {
		int title;
		String key;

		if (3 == level) {
			title = R.string.easy_level_score;
			key = "easy_level";
			titleView.setText(title);
		} else if (4 == level) {
			title = R.string.medium_level_score;
			key = "medium_levelD";
			titleView.setText(title);
		} else if (5 == level) {
			title = R.string.hard_level_score;
			key = "hard_level";
			titleView.setText(title);
		} else {
			// An unknown level leaves the title unset and levelKey null, and that null key is then
			// passed to the load.
			return;
		}

		this.levelKey = key;
	}

	public class LoadScoreListTask extends AsyncTask<Void, Void, Boolean> {
		private String key;

		public LoadScoreListTask(String key) {
			this.key = key;
		}

		@Override
		public Boolean doInBackground(Void... list) {
			try {
				// If getScores throws, scores keeps its earlier value, which is null on the first
				// load, so the empty state follows.
				scores = ScoreDao.getScores(context, key);
				bestScorePosition = ScoreDao.getBestScorePosition(scores);
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean success) {
			// A null context means onDestroy has run, so the dialog and views must not be used.
			if (context == null) {
				return;
			}

			super.onPostExecute(success);

			progressDialog.dismiss();
			updateAdapter();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		private void updateAdapter() {
			if (adapter == null) {
				adapter = new BoardListAdapter(context);
				scoreList.setAdapter(adapter);
			}

			adapter.setSelectedPosition(bestScorePosition);
			adapter.setBoards(scores);

			// Only a null list shows the empty state; an empty non-null list keeps the list and
			// both buttons visible.
			if (scores == null) {
				showEmptyState();
			}
		}
	}

}
