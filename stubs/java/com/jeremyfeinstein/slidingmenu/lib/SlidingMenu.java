/*
 * Stand-in for the SlidingMenu library, which no registry here serves: a small working
 * replacement with only the members that the app calls. The menu lies behind the activity's
 * content; opened, it shows beside the content, of which the behind offset stays in view.
 * Shadow, fade and touch mode are kept only as settings.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout hinten;
	private final FrameLayout vorne;
	private int behindOffset;

	public SlidingMenu(Activity activity) {

		super(activity);
		hinten = new FrameLayout(activity);
		hinten.setVisibility(View.GONE);
		vorne = new FrameLayout(activity);
		addView(hinten, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(vorne, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffsetRes(int resId) {

		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Takes the activity's content in front of the menu.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {

		ViewGroup inhalt = (ViewGroup) activity.findViewById(android.R.id.content);
		while (inhalt.getChildCount() > 0) {
			View kind = inhalt.getChildAt(0);
			inhalt.removeViewAt(0);
			vorne.addView(kind);
		}
		inhalt.addView(this);
	}

	public void setMenu(int layoutId) {

		hinten.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, hinten);
	}

	public void toggle() {

		if (hinten.getVisibility() == View.VISIBLE) {
			hinten.setVisibility(View.GONE);
			vorne.setTranslationX(0);
		} else {
			showSecondaryMenu(true);
		}
	}

	public void showSecondaryMenu(boolean animate) {

		int breite = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		hinten.setLayoutParams(new LayoutParams(breite - behindOffset, LayoutParams.MATCH_PARENT));
		hinten.setVisibility(View.VISIBLE);
		vorne.setTranslationX(breite - behindOffset);
	}
}
