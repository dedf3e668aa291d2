/*
 * Tests the launch screen: the loading dialog, the category rows with their titles and icons, and
 * the alert shown when the server has no categories.
 */
package com.fenvevel.news.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CategoriesTest extends NewsTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void launchShowsLoadingThenStrippedCategoriesWithTheirIcons() throws Exception {
		newsCategoryActivity activity = Robolectric.buildActivity(newsCategoryActivity.class).setup().get();
		// The loading dialog is up right after setup, before the background load ends.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage());
		ListView list = (ListView) activity.findViewById(R.id.category_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertFalse(loading.isShowing());

		List<String> titles = new ArrayList<String>();
		List<Integer> icons = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.news_categories_title)).getText().toString());
			// Icons are read back as the resource each drawable was made from.
			icons.add(shadowOf(((ImageView) row.findViewById(R.id.cateogry_icon_img)).getDrawable()).getCreatedFromResId());
		}
		// The second row shows the category that ArticlesTest receives as "2. Business & Money:
		// Traders' View, Daily", without its number.
		assertEquals(Arrays.asList("World News", "Business & Money: Traders' View, Daily", "Sports", "Entertainment", "Quotes"), titles);
		assertEquals(Arrays.asList(R.drawable.general, R.drawable.sports, R.drawable.polotics, R.drawable.entertainment,
				R.drawable.jokes), icons);
	}

	@Test
	public void noCategoriesShowsAnAlertWhoseOkClosesTheScreen() throws Exception {
		// A stub on an empty data file has no categories, so GetCategories answers with its "No
		// Item Found." placeholder; useAsProxy moves the proxy to the new server's port.
		server.stop();
		File empty = folder.newFile("empty.txt");
		server = new NewsStubServer(empty.toPath()).useAsProxy();
		newsCategoryActivity activity = Robolectric.buildActivity(newsCategoryActivity.class).setup().get();
		assertTrue(waitFor(() -> shownAlert() != null));
		AlertDialog alert = shownAlert();
		assertEquals("No Item Found", shadowOf(alert).getMessage());
		// No rows are bound when the placeholder comes back.
		assertEquals(0, ((ListView) activity.findViewById(R.id.category_list)).getCount());

		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the finish that the Ok click started before it is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
