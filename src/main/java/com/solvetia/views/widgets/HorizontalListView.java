/*
 * AdapterView that creates a child for every adapter row, not only the visible ones, places the
 * children side by side and scrolls the whole strip with scrollTo. A data change or a new adapter
 * sets mDataChanged, and the next measure or layout pass rebuilds the children in fillViews.
 * onLayout then positions them and derives mMaxX, which bounds every scroll. Touches reach the
 * GestureDetector first: drags scroll directly, flings run mScroller, which computeScroll steps
 * each frame, and taps are matched to a child by x.
 */
package com.solvetia.views.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out every row of the adapter left to right at the view's height, and scrolls them by drag
 * or fling. A tap on a row goes to performItemClick.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Set by the observer and by setAdapter, and cleared by fillViews. Both onMeasure and onLayout
	 * check it, so whichever runs first does the rebuild.
	 */
	private boolean mDataChanged;
	/** Largest scroll offset; the rows' total width less the view's width. */
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stopping a running fling on touch down lets the finger catch the moving strip.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// A sideways drag belongs to this list, not to a scrolling page around it.
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the distance the finger moved since the last event and is positive when
				// dragging left. Adding it to scrollX moves the content along with the finger.
				scrollTo(clamp(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling (negative vx) must increase
				// scrollX. The scroller is bounded to 0 through mMaxX.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding scrollX converts the touch into the children's layout coordinates, which
				// start at the left padding and are never shifted by scrolling.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because fillViews adds one
						// child per row, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Rows of another adapter are no use as convert views.
		removeAllViewsInLayout();
		// Resetting the scroll and flagging the change makes the next pass rebuild the strip from
		// position 0.
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Positions are child indexes, and anything out of range is ignored, for example before
		// the first layout when there are no children.
		if (position >= 0 && position < getChildCount()) {
			// Subtracting the left padding aligns the row's left edge with the padding edge, and
			// clamp stops at the end of the strip.
			scrollTo(clamp(getChildAt(position).getLeft() - getPaddingLeft()), 0);
		}
	}

	/** Builds the rows anew from the adapter, reusing the last fill's rows by position. */
	private void fillViews() {
		mDataChanged = false;
		// Old children are collected before removal so getView can be handed the view that was at
		// the same position as its convert view. Rows beyond the old count get null.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Rows without params default to their own width and the full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Passing preventRequestLayout as true avoids requesting another layout from inside
			// measure or layout.
			addViewInLayout(child, -1, params, true);
		}
	}

	/**
	 * Measures every child with the given height spec. A fixed layout width is measured exactly,
	 * while WRAP_CONTENT and MATCH_PARENT (negative constants) are measured with no width bound.
	 */
	private void measureRows(int heightSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getLayoutParams().width;
			child.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillViews();
		}
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		if (mode != MeasureSpec.EXACTLY) {
			// Without a fixed height the tallest row sets it.
			measureRows(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int max = 0;
			for (int i = 0; i < getChildCount(); i++) {
				max = Math.max(max, getChildAt(i).getMeasuredHeight());
			}
			// AT_MOST caps the tallest row at the offered inner size. With no padding, rows of 120
			// and 150 give 140 under AT_MOST 140 and 150 under UNSPECIFIED.
			h = mode == MeasureSpec.AT_MOST ? Math.min(max, h) : max;
		}
		h = Math.max(h, 0);
		// The second pass gives every row the same exact height.
		measureRows(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		int total = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// The width is the sum of the rows plus padding, limited by resolveSize to what the parent
		// allows. A long strip is therefore cut at the parent's width and scrolls.
		setMeasuredDimension(resolveSize(total, widthMeasureSpec),
				h + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			fillViews();
			// When the rebuild happens here instead of in onMeasure, the new children were never
			// measured. They are measured now with the view's inner height.
			measureRows(MeasureSpec.makeMeasureSpec(
					Math.max(bottom - top - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// With padding 0, rows totalling 900 in a 400-wide view give mMaxX 500. Rows narrower than
		// the view give 0, so the strip does not scroll.
		mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
		if (getScrollX() > mMaxX) {
			// Pulls back a scroll position left beyond the end after the rows shrank.
			scrollTo(mMaxX, 0);
		}
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, mMaxX));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// The scroller's position is clamped again. postInvalidate keeps computeScroll running
			// on later frames until the fling ends.
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// The detector sees every event before the children. The event counts as handled if either
		// the detector or a child took it, so drags keep arriving here even when no child consumed
		// the down.
		return super.dispatchTouchEvent(ev) || handled;
	}
}
