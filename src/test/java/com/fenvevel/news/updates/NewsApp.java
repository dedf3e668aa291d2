/*
 * Drives the app screen by screen from system properties and prints each screen as text. It opens
 * the category list, taps the requested rows of the category and article lists, and builds
 * whatever activity each tap started. It then prints the detail screen and can fill and save the
 * comment form. Waits that time out are not failures; printing goes on with what the screen shows.
 */
package com.fenvevel.news.updates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import newsserver.NewsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user does, under Robolectric (its host here), against the stub news server,
 * and prints what each screen shows. It is not a test and is not in the test run:
 * mvn test -Dtest=NewsApp [-Dnews.data=FILE] [-Dcategory=N [-Darticle=N [-Dcomment="email|name|message"]]]
 * category and article tap the Nth row, counting from 1; comment posts from the article's form.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsApp {

	@Test
	public void run() throws Exception {
		String data = System.getProperty("news.data");
		NewsStubServer server = new NewsStubServer(data == null ? NewsStubServer.SHIPPED_DATA : Paths.get(data)).useAsProxy();
		try {
			Activity screen = Robolectric.buildActivity(newsCategoryActivity.class).setup().get();
			System.out.println("== " + screen.getTitle());
			System.out.println("[dialog] " + shadowOf((ProgressDialog) ShadowDialog.getShownDialogs().get(0)).getMessage());
			for (String step : new String[] { "category", "article" }) {
				// The list is taken as the content view's first child, so each list screen's
				// layout must have it there.
				ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
				// Waits for either rows or an alert; the result is ignored, so after ten seconds
				// it prints whatever is there.
				NewsTestBase.waitFor(() -> list.getAdapter() != null || NewsTestBase.shownAlert() != null);
				print(screen);
				String row = System.getProperty(step);
				// Stops when no row was requested for this step, or when the screen showed an
				// alert instead of rows.
				if (row == null || list.getAdapter() == null) {
					return;
				}
				// The property counts from 1; performItemClick takes a position counted from 0.
				list.performItemClick(null, Integer.parseInt(row) - 1, 0);
				Intent next = shadowOf(screen).getNextStartedActivity();
				// Builds the activity class named by the started intent, with that intent, so the
				// same loop serves both lists.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				System.out.println("== " + screen.getTitle());
			}
			print(screen);
			String comment = System.getProperty("comment");
			if (comment != null) {
				String[] fields = comment.split("\\|", -1);
				screen.findViewById(R.id.comment_btn).performClick();
				Dialog form = ShadowDialog.getLatestDialog();
				((EditText) form.findViewById(R.id.comment_email_et)).setText(fields[0]);
				((EditText) form.findViewById(R.id.comment_user_name_et)).setText(fields.length > 1 ? fields[1] : "");
				((EditText) form.findViewById(R.id.comment_msg_et)).setText(fields.length > 2 ? fields[2] : "");
				form.findViewById(R.id.comment_save_btn).performClick();
				// A failed post keeps the form open, so this wait runs out after ten seconds and
				// the toast shows the failure.
				NewsTestBase.waitFor(() -> !form.isShowing());
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
				for (String[] received : server.comments) {
					System.out.println("[stub server received] user=" + received[0] + " | email=" + received[1] + " | category="
							+ received[2] + " | title=" + received[3] + " | message=" + received[4]);
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Prints the screen's views in order, a list row a line, once its pictures have arrived. */
	private static void print(Activity screen) throws Exception {
		List<List<View>> lines = new ArrayList<List<View>>();
		collect(screen.findViewById(android.R.id.content), lines, null);
		// Waits until every collected ImageView has a drawable; a picture that never arrives
		// delays printing by ten seconds and prints as [no picture].
		NewsTestBase.waitFor(() -> lines.stream().flatMap(List::stream)
				.noneMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() == null));
		for (List<View> line : lines) {
			StringBuilder text = new StringBuilder();
			for (View view : line) {
				Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
				// Button is checked before TextView because a Button is a TextView.
				text.append(view instanceof Button ? "[" + ((Button) view).getText() + "]"
						: view instanceof TextView ? ((TextView) view).getText()
						: picture == null ? "[no picture]" : "[picture " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight() + "]");
				text.append("  ");
			}
			System.out.println(text.toString().trim());
		}
		if (NewsTestBase.shownAlert() != null) {
			System.out.println("[alert] " + shadowOf(NewsTestBase.shownAlert()).getMessage() + "  [Ok]");
		}
	}

	private static void collect(View view, List<List<View>> lines, List<View> line) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Rows are made afresh through the adapter with no convertView, so each row gives one
			// line even when the list has not laid them out.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				List<View> row = new ArrayList<View>();
				lines.add(row);
				collect(list.getAdapter().getView(i, null, list), lines, row);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), lines, line);
			}
		} else if (line != null) {
			// Leaves inside a row join that row's line; any other leaf gets a line of its own.
			line.add(view);
		} else {
			lines.add(new ArrayList<View>(List.of(view)));
		}
	}
}
