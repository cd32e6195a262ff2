/*
 * Draws a square sliding-puzzle board by cutting a decoded picture into size-by-size tiles, or by
 * painting coloured numbered squares when no picture is set. setBoard copies every board passed
 * in, and the getters hand out copies, so no caller can change tiles in place. A move swaps the
 * blank with a neighbour, then animates the moved tile in from its old cell over 150 ms. history
 * keeps a copy of the board for each move number that callers store with saveMove and read back
 * later. New games come from shuffledBoard, which applies only legal blank moves, so every board
 * it returns is solvable.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Chronometer;

import com.norvavel.puzzleapps.hotsexypuzzle.util.GameUtils;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

import java.util.Random;

/**
 * The puzzle board. Cell i (row-major) holds the piece new IntPair(homeCol, homeRow); the blank
 * is new IntPair(-1, -1) and its home is the one cell no other piece claims. Touches are not
 * consumed here: the activity forwards them to touchDown / touchMove / touchUp.
 */
public class MergeeView extends View {

	/** Empty-location setting (0 first, 1 last, 2 random) the current board was built with. */
	public int blankFirst;

	private final Random random = new Random();
	/**
	 * Board copies keyed by move number. setBoard with asStart clears it and stores the starting
	 * board as move 0.
	 */
	private final SparseArray<IntPair[]> history = new SparseArray<IntPair[]>();
	private final Paint bgPaint = new Paint();
	private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect srcRect = new Rect();
	private final RectF dstRect = new RectF();
	/**
	 * Tiles per side. setBoard derives it again from the board length, so a 16-entry board gives
	 * 4.
	 */
	private int size = 3;
	private IntPair[] tiles;
	/**
	 * Starting board of the current game, null until a board is first set. loadTiles uses that
	 * null to recognise a fresh view.
	 */
	private IntPair[] defaultTiles;
	private Bitmap image;
	private boolean showHint;
	// Slide animation: the tile now on cell animTo came from cell animFrom.
	private ValueAnimator animator;
	/**
	 * -1 means no slide is running. isAnimating and onDraw both test it.
	 */
	private int animTo = -1;
	private int animFrom = -1;
	/**
	 * Runs from the start fraction up to 1. At 0.5 the tile is drawn halfway between its old cell
	 * and its new one.
	 */
	private float animFraction;
	// Swipe state (window coordinates) and the dragged tile's offset.
	private boolean touching;
	private float startX, startY;
	/**
	 * Cell of the tile being dragged, or -1. It stays -1 during a swipe that points past the
	 * board's edge.
	 */
	private int dragIndex = -1;
	private float dragDx, dragDy;

	public MergeeView(Context context) {
		this(context, null);
	}

	public MergeeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Focusable for D-pad keys, but not clickable so touches reach the activity.
		setFocusable(true);
		setFocusableInTouchMode(true);
		bgPaint.setColor(0xFF202020);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
		textPaint.setShadowLayer(3f, 1f, 1f, Color.BLACK);
	}

	/** Set the picture (a drawable resource id) that is cut into tiles. */
	public void setPhotoUrl(int resId) {
		// Asks for a square of screen width, so sampling stops before both sides of the decoded
		// picture drop to that size.
		int width = GameUtils.getScreenWidth(getContext());
		image = GameUtils.decodeSampledBitmap(getContext(), resId, width, width);
		invalidate();
	}

	/** @return the whole picture (null if it could not be decoded) */
	public Bitmap getCurrentImage() {
		return image;
	}

	/**
	 * Lay out a board. With null a new shuffled game is built from the settings; otherwise a copy
	 * of the given tiles is shown (restore or undo). The int and the timer are not used.
	 */
	public void loadTiles(IntPair[] newTiles, int unused, Chronometer timer) {
		if (newTiles == null) {
			// Difficulty 3, 4 or 5 sets the side length before shuffledBoard runs. setBoard then
			// derives the same size again from the board's length.
			size = SettingsPrefs.getDifficultyLevel(getContext());
			blankFirst = SettingsPrefs.getEmptyLocation(getContext());
			// blankFirst must be read before shuffledBoard, which uses it to choose the blank's
			// home cell.
			setBoard(shuffledBoard(), true);
		} else if (defaultTiles == null) {
			// Fresh view (recreated activity): this board is the start.
			setBoard(newTiles, true);
			blankFirst = SettingsPrefs.getEmptyLocation(getContext());
		} else {
			// A board shown during a game keeps the existing start board and history, so earlier
			// moves can still be read back.
			setBoard(newTiles, false);
		}
	}

	/** Restart on the given starting board: the history is cleared and it is move 0. */
	public void resetTiles(IntPair[] newTiles, int unused, Chronometer timer) {
		setBoard(newTiles, true);
	}

	/** @return a copy of the starting board of the current game */
	public IntPair[] getDefaultTiles() {
		// Returns null before any board was set, because copy passes null through.
		return copy(defaultTiles);
	}

	/** @return a copy of the current board */
	public IntPair[] getTiles() {
		return copy(tiles);
	}

	/** Store a copy of the current board as the board after move n. */
	public void saveMove(int n) {
		history.put(n, copy(tiles));
	}

	/** @return a copy of the board stored for move n */
	public IntPair[] getTilesForMove(int n) {
		// Returns null for a move number that was never saved.
		return copy(history.get(n));
	}

	/**
	 * Slide the blank's neighbour on the given side (up 0, down 1, left 2, right 3) into it.
	 * @return false if the blank is at that edge
	 */
	public boolean move(int direction) {
		// A direct move starts its slide at fraction 0, which is the tile's old cell.
		return move(direction, 0f);
	}

	/** @return true while a moved tile is still sliding */
	public boolean isAnimating() {
		return animTo >= 0;
	}

	/** Called when the game resumes: finish any slide at once and redraw. */
	public void resume() {
		// end() jumps the animator to 1 and fires its end listener, so the tile lands on its new
		// cell at once.
		endSlide();
		invalidate();
	}

	/** Start of a swipe (window coordinates); ignored unless it is on the board. */
	public void touchDown(float x, float y) {
		clearDrag();
		int[] loc = new int[2];
		getLocationInWindow(loc);
		float side = boardSide();
		// Window coordinates become view coordinates here. Example: a touch at window x 300 with
		// the view at x 100 is local x 200, inside a 600-pixel board.
		float lx = x - loc[0];
		float ly = y - loc[1];
		touching = tiles != null && side > 0 && lx >= 0 && ly >= 0 && lx < side && ly < side;
		startX = x;
		startY = y;
	}

	/** The finger moved: drag the tile the swipe would move along the swipe's axis. */
	public void touchMove(float x, float y) {
		if (!touching) {
			return;
		}
		float dx = x - startX;
		float dy = y - startY;
		int dir = swipeDirection(dx, dy);
		// Gives -1 when the blank is on that edge or there is no blank, and then no tile is drawn
		// offset.
		dragIndex = neighbour(blankIndex(), dir);
		float d = dir >= 2 ? dx : dy;
		// The offset follows the finger along the chosen axis, capped at one tile. On a 600-pixel,
		// 3-wide board a 250-pixel swipe moves the tile 200 pixels.
		float offset = Math.signum(d) * Math.min(Math.abs(d), boardSide() / size);
		dragDx = dir >= 2 ? offset : 0f;
		dragDy = dir >= 2 ? 0f : offset;
		invalidate();
	}

	/**
	 * End of a swipe: one longer than a quarter tile moves a tile the way the finger went.
	 * @return true if a tile moved
	 */
	public boolean touchUp(float x, float y) {
		boolean started = touching;
		// Clearing first removes the drag offset before move starts its own slide.
		clearDrag();
		float dx = x - startX;
		float dy = y - startY;
		float tile = boardSide() / size;
		float length = Math.max(Math.abs(dx), Math.abs(dy));
		// Example: on a 600-pixel, 3-wide board a tile is 200 pixels, so the swipe must reach at
		// least 50 pixels along its longer axis.
		if (!started || tile <= 0 || length < tile / 4f) {
			return false;
		}
		// The slide continues from where the drag left the tile.
		return move(swipeDirection(dx, dy), Math.min(length / tile, 1f));
	}

	/** @return true when every tile is on its home cell */
	public boolean isSolved() {
		if (tiles == null) {
			return false;
		}
		for (int i = 0; i < tiles.length; i++) {
			// The blank is skipped. Once every other piece is home, the only cell left for the
			// blank is its own home.
			if (!isBlank(tiles[i]) && home(tiles[i]) != i) {
				return false;
			}
		}
		return true;
	}

	/** Re-read the hint setting and redraw. */
	public void updateHint() {
		showHint = SettingsPrefs.isShowHintEnabled(getContext());
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified side takes the other side's size, so the view is always square. Exactly
		// 720 wide with an unspecified height gives 720 by 720.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			w = h;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = w;
		}
		int side = Math.min(w, h);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ending the animator here stops its update listener from invalidating a detached view.
		endSlide();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float side = boardSide();
		if (tiles == null || side <= 0) {
			return;
		}
		float tile = side / size;
		// One density-independent pixel, but never less than one pixel, inset on every side of
		// each tile.
		float gap = Math.max(1f, getResources().getDisplayMetrics().density);
		canvas.drawRect(0, 0, side, side, bgPaint);
		textPaint.setTextSize(tile * 0.35f);
		for (int i = 0; i < tiles.length; i++) {
			IntPair t = tiles[i];
			if (isBlank(t)) {
				continue;
			}
			float col = i % size;
			float row = i / size;
			if (i == animTo) {
				// Between the old cell and the new one.
				col = animFrom % size + (col - animFrom % size) * animFraction;
				row = animFrom / size + (row - animFrom / size) * animFraction;
			}
			float x = col * tile + (i == dragIndex ? dragDx : 0f);
			float y = row * tile + (i == dragIndex ? dragDy : 0f);
			dstRect.set(x + gap, y + gap, x + tile - gap, y + tile - gap);
			if (image != null) {
				int iw = image.getWidth();
				int ih = image.getHeight();
				// The source rectangle is the piece's home cell in the picture. Piece (1, 2) on a
				// 3-wide board, with a 900-pixel image, covers pixels 300 to 600 across and 600 to
				// 900 down.
				srcRect.set(t.x * iw / size, t.y * ih / size,
						(t.x + 1) * iw / size, (t.y + 1) * ih / size);
				canvas.drawBitmap(image, srcRect, dstRect, tilePaint);
			} else {
				// Spreads hue around the colour wheel by home index, so pieces with nearby numbers
				// get nearby colours.
				tilePaint.setColor(Color.HSVToColor(new float[] { 360f * home(t) / tiles.length, 0.6f, 0.8f }));
				canvas.drawRect(dstRect, tilePaint);
			}
			if (showHint || image == null) {
				// Shifts by the midpoint of ascent and descent so the text sits centred vertically
				// in the tile.
				float ty = dstRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
				// Numbers are 1-based home positions, so the piece whose home is cell 0 shows 1.
				canvas.drawText(String.valueOf(home(t) + 1), dstRect.centerX(), ty, textPaint);
			}
		}
	}

	// Show a copy of the board; asStart makes it the default board and move 0.
	private void setBoard(IntPair[] board, boolean asStart) {
		// The slide and the drag are cleared first, because their cell indices refer to the board
		// being replaced.
		endSlide();
		clearDrag();
		// Rounded square root of the length: 9 entries give 3, and 25 give 5.
		size = (int) Math.round(Math.sqrt(board.length));
		tiles = copy(board);
		if (asStart) {
			defaultTiles = copy(board);
			history.clear();
			history.put(0, copy(board));
		}
		updateHint();
	}

	private boolean move(int direction, float startFraction) {
		// Returns -1 when there is no blank. neighbour then also returns -1, so nothing moves.
		int blank = blankIndex();
		int from = neighbour(blank, direction);
		if (from < 0) {
			return false;
		}
		// Without this, the older animator's end listener would later set animTo to -1 and cut the
		// new slide short.
		endSlide();
		swap(blank, from);
		animFrom = from;
		animTo = blank;
		animFraction = startFraction;
		// A start fraction from touchUp resumes the slide from where the finger left the tile.
		animator = ValueAnimator.ofFloat(startFraction, 1f);
		animator.setDuration(150);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				animFraction = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				animTo = -1;
				invalidate();
			}
		});
		animator.start();
		return true;
	}

	// A solvable shuffle: random blank moves from the solved board, then the blank walks home.
	private IntPair[] shuffledBoard() {
		int count = size * size;
		// Setting 0 puts the blank's home at cell 0, setting 2 at a random cell, and any other
		// value at the last cell. On a 4-wide board, setting 1 gives cell 15.
		int home = blankFirst == 0 ? 0 : (blankFirst == 2 ? random.nextInt(count) : count - 1);
		int[] dirs = new int[4];
		do {
			tiles = new IntPair[count];
			for (int i = 0; i < count; i++) {
				tiles[i] = i == home ? new IntPair(-1, -1) : new IntPair(i % size, i / size);
			}
			int blank = home;
			int last = -1;
			// Twenty moves per cell: 180 random moves on a 3-wide board and 500 on a 5-wide one.
			// The loops after it then walk the blank back to its home cell with legal slides,
			// first up, then down, left and right.
			for (int k = 0; k < 20 * count; k++) {
				int n = 0;
				for (int d = 0; d < 4; d++) {
					// d ^ 1 is the opposite direction: never undo the previous move.
					if (neighbour(blank, d) >= 0 && (last < 0 || d != (last ^ 1))) {
						dirs[n++] = d;
					}
				}
				// With size 2 or more, every cell has at least two neighbours. Excluding the
				// reverse move therefore still leaves n at least 1.
				last = dirs[random.nextInt(n)];
				blank = slideBlank(blank, last);
			}
			while (blank / size > home / size) blank = slideBlank(blank, 0);
			while (blank / size < home / size) blank = slideBlank(blank, 1);
			while (blank % size > home % size) blank = slideBlank(blank, 2);
			while (blank % size < home % size) blank = slideBlank(blank, 3);
		} while (isSolved());
		// The shuffle repeats whenever it ends on the solved board. It also leaves the result in
		// tiles, and setBoard copies it from there.
		return tiles;
	}

	/**
	 * The direction must have a neighbour. A -1 from neighbour would make swap index -1 and throw.
	 */
	private int slideBlank(int blank, int direction) {
		int from = neighbour(blank, direction);
		swap(blank, from);
		return from;
	}

	// The cell next to a cell on a side (up 0, down 1, left 2, right 3), or -1.
	private int neighbour(int cell, int direction) {
		// Lets a missing blank pass through move as "no neighbour".
		if (cell < 0) {
			return -1;
		}
		int row = cell / size;
		int col = cell % size;
		switch (direction) {
		// Example on a 3-wide board: cell 4 has 1 above, 7 below, 3 to the left and 5 to the
		// right. Cell 0 has nothing above or to its left.
		case 0: return row > 0 ? cell - size : -1;
		case 1: return row < size - 1 ? cell + size : -1;
		case 2: return col > 0 ? cell - 1 : -1;
		case 3: return col < size - 1 ? cell + 1 : -1;
		default: return -1;
		}
	}

	// Finger right moves the tile left of the blank (2), left 3, down 0, up 1.
	private static int swipeDirection(float dx, float dy) {
		// Ties count as horizontal, so dx 10 with dy -10 gives direction 2.
		return Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? 2 : 3) : (dy > 0 ? 0 : 1);
	}

	private int blankIndex() {
		// Returns -1 when there is no board or no blank.
		for (int i = 0; tiles != null && i < tiles.length; i++) {
			if (isBlank(tiles[i])) {
				return i;
			}
		}
		return -1;
	}

	private void endSlide() {
		if (animator != null) {
			animator.end();
			animator = null;
		}
		animTo = -1;
	}

	private void clearDrag() {
		touching = false;
		dragIndex = -1;
		dragDx = dragDy = 0f;
		invalidate();
	}

	private float boardSide() {
		// Takes the smaller of width and height, so a layout that is not square still draws a
		// square board from its top-left corner.
		return Math.min(getWidth(), getHeight());
	}

	private int home(IntPair t) {
		// Piece (2, 1) on a 3-wide board belongs at cell 5.
		return t.y * size + t.x;
	}

	private static boolean isBlank(IntPair t) {
		// Either coordinate below zero marks the blank. shuffledBoard uses (-1, -1).
		return t.y < 0 || t.x < 0;
	}

	private void swap(int i, int j) {
		IntPair tmp = tiles[i];
		tiles[i] = tiles[j];
		tiles[j] = tmp;
	}

	private static IntPair[] copy(IntPair[] src) {
		if (src == null) {
			return null;
		}
		IntPair[] out = new IntPair[src.length];
		for (int i = 0; i < src.length; i++) {
			// Creates new IntPair objects, so stored history and returned boards share no pieces
			// with tiles.
			out[i] = new IntPair(src[i].x, src[i].y);
		}
		return out;
	}
}
