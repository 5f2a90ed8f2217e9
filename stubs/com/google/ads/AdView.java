// Stand-in for the ad SDK's com.google.ads.AdView: no network and no ad content; a loaded banner
// shows a plain solid placeholder in its place.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.DKGRAY);
	}
}
