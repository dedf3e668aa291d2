/*
 * Tests the path from a category tap through its article list to one article, against the stub
 * server's shipped data. Each test starts its screens with Robolectric and waits for the
 * background loads by idling the main looper.
 */
package com.fenvevel.news.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adservice.InterstitialAd;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticlesTest extends NewsTestBase {
	/**
	 * The category as the server sends it, with its leading number; the screen title shown for it
	 * drops the "2. ".
	 */
	private static final String BUSINESS = "2. Business & Money: Traders' View, Daily";

	/** Taps row position of the list once it has loaded, and returns the intent that the tap started. */
	private static Intent tap(Activity activity, int listId, int position) throws Exception {
		// The list gets its adapter only after the background load, so the tap waits for it;
		// performItemClick runs the row's listener, and Robolectric records the intent that
		// listener starts.
		ListView list = (ListView) activity.findViewById(listId);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		list.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent tapCategory(int position) throws Exception {
		return tap(Robolectric.buildActivity(newsCategoryActivity.class).setup().get(), R.id.category_list, position);
	}

	/**
	 * Pictures are told apart by size: in the shipped data the first article's picture is 120x90
	 * and the second's is 90x60.
	 */
	private static boolean showsPicture(ImageView img, int width, int height) {
		Bitmap bitmap = img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
		return bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
	}

	@Test
	public void tapOnCategoryShowsTheAdThenListsItsArticlesWithPictures() throws Exception {
		// shownCount is static and lives across tests in this process, so the check compares
		// against its value before the tap.
		int ads = InterstitialAd.shownCount;
		Intent intent = tapCategory(1);
		assertEquals(ads + 1, InterstitialAd.shownCount);
		assertEquals(BUSINESS, intent.getStringExtra("newsCategory"));

		newsCategoryItemActivity items = Robolectric.buildActivity(newsCategoryItemActivity.class, intent).setup().get();
		assertEquals("Business & Money: Traders' View, Daily", items.getTitle());
		ListView list = (ListView) items.findViewById(R.id.sub_category_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bakery chain opens fifty stores", ((TextView) row.findViewById(R.id.news_categories_title)).getText().toString());
		ImageView img = (ImageView) row.findViewById(R.id.sub_category_list_img);
		assertTrue(waitFor(() -> showsPicture(img, 90, 60)));
		// the recycled row is pointed at the first article's picture
		list.getAdapter().getView(0, row, list);
		assertEquals("Markets close higher", ((TextView) row.findViewById(R.id.news_categories_title)).getText().toString());
		assertTrue(waitFor(() -> showsPicture(img, 120, 90)));
	}

	@Test
	public void categoryWithNoArticlesShowsAnAlertWhoseOkClosesTheScreen() throws Exception {
		// Row 4 is the fifth category, Quotes, which has no articles in the shipped data, so the
		// stub replies with its placeholder.
		newsCategoryItemActivity items = Robolectric.buildActivity(newsCategoryItemActivity.class, tapCategory(4)).setup().get();
		assertTrue(waitFor(() -> shownAlert() != null));
		assertEquals("No Item Found", shadowOf(shownAlert()).getMessage());
		shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(items.isFinishing());
	}

	@Test
	public void tapOnArticleShowsItsTitlePictureAndDescription() throws Exception {
		newsCategoryItemActivity items = Robolectric.buildActivity(newsCategoryItemActivity.class, tapCategory(1)).setup().get();
		newsDetailActivity detail = Robolectric.buildActivity(newsDetailActivity.class,
				tap(items, R.id.sub_category_list, 0)).setup().get();
		assertEquals("Markets close higher", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("Shares rose 3% as traders' hopes grew: oil, gold & tech led the day!",
				((TextView) detail.findViewById(R.id.detail_description)).getText().toString());
		assertTrue(waitFor(() -> showsPicture((ImageView) detail.findViewById(R.id.detail_img), 120, 90)));
		// The category in the static field keeps its number, and the comment form sends it in that
		// form.
		assertEquals(BUSINESS, newsDetailActivity.news_category);
		assertEquals("Markets close higher", newsDetailActivity.articleHolder.getArticle().getTitle());
	}
}
