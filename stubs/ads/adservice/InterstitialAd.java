/*
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows no ad, it only
 * notes that the app asked for one, so the app's code runs as it would with the real service.
 */
package adservice;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	/** How many times the app asked for an interstitial, in this process. */
	public static int shownCount = 0;

	public InterstitialAd(Context context) {
	}

	public void show() {
		shownCount++;
		Log.i("InterstitialAd", "interstitial ad requested (stand-in: nothing shown)");
	}
}
