package com.fenvevel.news.updates;

import adservice.InterstitialAd;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.fenvevel.news.updates.loader.newsCategoryThread;

/**
 * Launcher: lists the news categories. A tap on a category shows an interstitial ad first.
 */
public class newsCategoryActivity extends Activity {

	// called when a category is tapped, before its articles open
	public interface intertialListener {
		void listClicked();
	}

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_category);
		interstitialAd = new InterstitialAd(this);
		ListView category_list = (ListView) findViewById(R.id.category_list);
		new newsCategoryThread(this, category_list, new intertialListener() {
			public void listClicked() {
				interstitialAd.show();
			}
		}).execute();
	}
}
