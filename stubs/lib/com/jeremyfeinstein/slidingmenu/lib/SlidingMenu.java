// Small replacement for the SlidingMenu library (jfeinstein10): content view lying above
// a left (behind) menu and a right (secondary) menu, revealed by sliding the content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;

	private View mAbove, mMenu, mSecondary;
	private int mMode, mBehindWidth, mRightBehindWidth;
	private boolean mSecondaryShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (mAbove != null) {
			removeView(mAbove);
		}
		mAbove = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		addView(view, 0);
		place();
	}

	public void setSecondaryMenu(int res) {
		View view = inflate(getContext(), res, null);
		if (mSecondary != null) {
			removeView(mSecondary);
		}
		mSecondary = view;
		// drawn over the behind menu, under the content
		addView(view, mAbove == null ? getChildCount() : indexOfChild(mAbove));
		place();
	}

	public void setMode(int mode) {
		mMode = mode;
		place();
	}

	public void setBehindWidthRes(int res) {
		mBehindWidth = getResources().getDimensionPixelSize(res);
		place();
	}

	public void setRightBehindWidthRes(int res) {
		mRightBehindWidth = getResources().getDimensionPixelSize(res);
		place();
	}

	// Swiping is not rebuilt: the menus open and close through the calls below.
	public void setTouchModeAbove(int mode) {
	}

	// No shadow width is set, so the library draws no shadow.
	public void setShadowDrawable(int res) {
	}

	public void setSecondaryShadowDrawable(int res) {
	}

	public boolean isSecondaryMenuShowing() {
		return mSecondaryShowing;
	}

	public void showSecondaryMenu() {
		mSecondaryShowing = true;
		mSecondary.setVisibility(View.VISIBLE);
		// The menu opens at once, without the scroll animation the library runs when it opens the
		// secondary menu.
		mAbove.setTranslationX(-mRightBehindWidth);
	}

	public void showContent() {
		mSecondaryShowing = false;
		mAbove.setTranslationX(0);
		place();
	}

	private void place() {
		if (mMenu != null) {
			mMenu.setLayoutParams(new LayoutParams(mBehindWidth > 0 ? mBehindWidth
					: LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
			// The behind menu is always made invisible here, whereas the library reveals it as the
			// content slides aside.
			mMenu.setVisibility(View.INVISIBLE);
		}
		if (mSecondary != null) {
			mSecondary.setLayoutParams(new LayoutParams(mRightBehindWidth > 0 ? mRightBehindWidth
					: LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			mSecondary.setVisibility(mSecondaryShowing ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
