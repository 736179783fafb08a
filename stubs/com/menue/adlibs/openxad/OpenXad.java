// Stand-in for the OpenX ad service, which no registry serves: it fetches and shows no ads.
package com.menue.adlibs.openxad;

import android.content.Context;

public class OpenXad {

	public OpenXad(Context context) {
	}

	public void Start(String packageName, Context context, int zone, boolean test) {
	}
}
