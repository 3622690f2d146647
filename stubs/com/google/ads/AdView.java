/*
 * Stand-in for the AdMob ads library, which no registry serves. It fetches no ad: it is a plain
 * banner of the requested size that shows "Ad" once a request has been loaded into it.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	/**
	 * The ad unit id is ignored here. The real AdView uses it to choose which ads to request.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.mWidth * density));
		setMinimumHeight((int) (adSize.mHeight * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	// A banner keeps its own size wherever it is added, as the real one does.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(getMinimumWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}

	public void destroy() {
		setText("");
	}
}
