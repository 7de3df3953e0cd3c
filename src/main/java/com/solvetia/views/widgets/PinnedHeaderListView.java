/*
 * Draws one extra view over a ListView as a header that is not among the list's children. The
 * header is measured and laid out along with the list. configureHeaderView asks the adapter
 * whether to show it for the first visible position, lets the adapter fill it, and moves it above
 * the top when the section is ending. dispatchDraw then draws it after the rows, so it sits on
 * top.
 */
package com.solvetia.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section on top pinned over the rows. The next section
 * pushes it up as its first row arrives. The adapter fills the header and tells its state, and
 * calls configureHeaderView from its onScroll.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		/** The row is the last of its section, so the header moves up with it. */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		/** Shows the name of position's section on the header. */
		void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Adapters that do not implement PinnedHeaderAdapter leave mAdapter null, and
		// configureHeaderView then does nothing.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, since it is not a child the list
			// would measure.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			// Runs after every layout so the header matches the rows just placed.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Places and fills the pinned header for the first visible row, position. */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		// The flag is kept for dispatchDraw, which draws the header only while it is set.
		mHeaderVisible = state != PinnedHeaderAdapter.PINNED_HEADER_GONE;
		if (!mHeaderVisible) {
			return;
		}
		mAdapter.configurePinnedHeader(mHeaderView, position);
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		View first = getChildAt(0);
		// The header moves only once the first row's bottom has risen above the header's height. A
		// 40 px header with the first row's bottom at 25 gives y = -15, so 15 px slide off the
		// top.
		if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP && first != null
				&& first.getBottom() < height) {
			y = first.getBottom() - height;
		}
		// Laying out again only on a change avoids the work on scroll events that leave the header
		// in place.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + height);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			// Drawn after super so it covers the rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
