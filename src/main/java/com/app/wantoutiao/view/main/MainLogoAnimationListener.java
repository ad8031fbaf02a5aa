/*
 * When the logo animation ends, resets the activity's news icon to the main_news drawable if
 * newsImage is not null; start and repeat events do nothing.
 */
package com.app.wantoutiao.view.main;

import android.view.animation.Animation;

import com.app.wantoutiao.R;

class MainLogoAnimationListener implements Animation.AnimationListener {
	
	final MainActivity activity;
	
	MainLogoAnimationListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (null != activity.newsImage) {
			activity.newsImage.setImageResource(R.drawable.main_news);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
