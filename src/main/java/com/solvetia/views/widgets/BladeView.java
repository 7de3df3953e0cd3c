/*
 * Vertical index bar that draws one label per section in equal-height cells and turns touch
 * positions into section keys for a listener. onTouchEvent maps the touch's y to a cell, stores it
 * in mChoose and calls the listener when the cell changes or a new touch starts. onDraw reads
 * mChoose to shade the bar and highlight that label. Lifting or cancelling the touch resets
 * mChoose to -1.
 */
package com.solvetia.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar of section letters, top to bottom. Touching or sliding over a letter reports its
 * section key once per letter reached.
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	/**
	 * The section keys of SelectCountryActivity, in its order. The popular section is drawn as
	 * "#".
	 */
	private static final String[] SECTIONS = { "Popular Countries", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"Y", "Z" };

	private OnItemClickListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter last reported in this touch, -1 when not touched. */
	private int mChoose = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChoose >= 0) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		// Cells split the height evenly. The text size is 70% of a cell but never more than 80% of
		// the width, so a narrow bar still fits its letters.
		float cell = (float) getHeight() / SECTIONS.length;
		mPaint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.8f));
		for (int i = 0; i < SECTIONS.length; i++) {
			String label = SECTIONS[i].length() == 1 ? SECTIONS[i] : "#";
			mPaint.setColor(i == mChoose ? Color.parseColor("#ee6b59") : Color.DKGRAY);
			// The baseline sits three quarters down each cell: with 26 cells of 20 px, the fifth
			// label's baseline is at 80 + 15 = 95.
			canvas.drawText(label, getWidth() / 2f, cell * i + cell * 0.75f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			invalidate();
			return true;
		}
		// Guards the division below while the view has not been laid out yet.
		if (getHeight() == 0) {
			return true;
		}
		// Scales y to a section index. With height 520 and y 130, 130 / 520 * 26 = 6.5 truncates
		// to 6, which is "F".
		int index = (int) (event.getY() / getHeight() * SECTIONS.length);
		// A finger dragged above or below the bar gives a negative or too-large index, which is
		// clamped to the first or last section.
		index = Math.max(0, Math.min(index, SECTIONS.length - 1));
		// A new touch always reports its letter, while during a move only a change of cell reports
		// one.
		if (index != mChoose || action == MotionEvent.ACTION_DOWN) {
			mChoose = index;
			invalidate();
			if (mListener != null) {
				mListener.onItemClick(SECTIONS[index]);
			}
		}
		return true;
	}
}
