// Stand-in for the SlidingMenu library's SlidingMenu: content view with a left menu shown over it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	/** A swipe starting at the left edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	private View content;
	private View menu;
	private final View shadow;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
		shadow = new View(context);
		shadow.setVisibility(GONE);
		addView(shadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/** The above view: the activity's content, kept under the menu. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0);
	}

	/** The behind view: the menu, hidden until showMenu. */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		view.setClickable(true); // touches on the menu never reach the content below it
		view.setVisibility(GONE);
		addView(view, indexOfChild(shadow));
		layoutMenu();
	}

	private void layoutMenu() {
		if (menu != null) {
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Here the menu is drawn over the content, with behindOffset as its right margin; the
			// library instead slides the content aside.
			lp.rightMargin = behindOffset;
			menu.setLayoutParams(lp);
		}
		LayoutParams slp = (LayoutParams) shadow.getLayoutParams();
		slp.rightMargin = Math.max(0, behindOffset - slp.width);
		shadow.setLayoutParams(slp);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	/** The width of content left in sight while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	/** Kept only: the menu appears at once here, with no slide for it to fade along. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		if (menu != null) {
			// Shown instantly by a visibility change, whereas the library animates the slide.
			menu.setVisibility(VISIBLE);
			shadow.setVisibility(VISIBLE);
		}
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(GONE);
			shadow.setVisibility(GONE);
		}
	}

	/** A touch on the content beside the open menu closes it; a swipe from the content's left edge opens it. */
	private boolean slide(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (isMenuShowing() && downX >= menu.getRight()) {
				showContent();
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isMenuShowing() && fromEdge()
				&& ev.getX() - downX > edge()) {
			showMenu();
			return true;
		}
		return false;
	}

	private float edge() {
		return 32 * getResources().getDisplayMetrics().density;
	}

	private boolean fromEdge() {
		// Here only a LEFT menu with TOUCHMODE_MARGIN opens by swipe; the library also supports
		// right-side menus and other touch modes.
		return mode == LEFT && touchMode == TOUCHMODE_MARGIN && downX >= 0 && downX < edge();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slide(ev);
	}

	/** Also keeps an edge touch that no child takes, so its swipe still arrives here. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slide(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && fromEdge();
	}
}
