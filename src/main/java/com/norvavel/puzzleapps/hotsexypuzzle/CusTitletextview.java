/*
 * A TextView subclass that adds no behaviour of its own: each constructor passes its arguments
 * straight to TextView, so it inflates and styles exactly as a plain TextView does.
 */
package com.norvavel.puzzleapps.hotsexypuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title line at the bottom of the puzzle screen. It is declared in the layout, so it has the
 * constructors that inflation uses.
 */
public class CusTitletextview extends TextView {

    public CusTitletextview(Context context) {
        super(context);
    }

    public CusTitletextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusTitletextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
