// Stand-in for the OpenX ad view, which no registry serves: an empty view where the ad would be.
package com.menue.adlibs.openxad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OpenXAdView extends View {

	public OpenXAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
