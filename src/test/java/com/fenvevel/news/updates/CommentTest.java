/*
 * Tests the comment form opened from an article: a post that reaches the stub server, the field
 * checks and their order, a failed post, no connection, and the commenter details kept for the
 * next form. Each form comes from a detail screen built from fixed extras, and each check reads
 * the latest toast.
 */
package com.fenvevel.news.updates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.fenvevel.news.updates.dialog.CustomizeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends NewsTestBase {
	private static final String CATEGORY = "2. Business & Money: Traders' View, Daily";
	private static final String TITLE = "Markets close higher";

	/**
	 * The comment button shows the form as the newest dialog, so getLatestDialog returns it.
	 */
	private static CustomizeDialog openForm() {
		newsDetailActivity detail = Robolectric.buildActivity(newsDetailActivity.class, new Intent()
				.putExtra("newsCategory", CATEGORY).putExtra("title", TITLE).putExtra("description", "Shares rose.")
				.putExtra("image", "http://newsbackend.example/admin/market.png")).setup().get();
		detail.findViewById(R.id.comment_btn).performClick();
		return (CustomizeDialog) ShadowDialog.getLatestDialog();
	}

	private static String field(Dialog form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	/**
	 * Idling the main looper shows any toast the save click posted; a post's result toast can come
	 * later, so the tests that post wait for it instead.
	 */
	private static String submit(Dialog form, String email, String user, String message) {
		((EditText) form.findViewById(R.id.comment_email_et)).setText(email);
		((EditText) form.findViewById(R.id.comment_user_name_et)).setText(user);
		((EditText) form.findViewById(R.id.comment_msg_et)).setText(message);
		form.findViewById(R.id.comment_save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void postedCommentReachesTheServerWithAllFiveFields() throws Exception {
		CustomizeDialog form = openForm();
		// The apostrophe, commas, ampersand, colon and exclamation mark must reach the server
		// unchanged after encoding and decoding.
		submit(form, "ann@example.com", "Ann O'Neil, Jr", "Great read & well put: thanks!");
		assertTrue(waitFor(() -> !form.isShowing()));
		assertEquals("Message posted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.comments.size());
		// The stub records the fields as user, email, category, title, message; the category keeps
		// its number, taken from newsDetailActivity's static field.
		assertArrayEquals(new String[] { "Ann O'Neil, Jr", "ann@example.com", CATEGORY, TITLE, "Great read & well put: thanks!" },
				server.comments.get(0));
	}

	@Test
	public void formChecksItsFieldsInOrderAndCancelCloses() {
		CustomizeDialog form = openForm();
		// A blank email counts as empty. The checks run email, email form, username, then message,
		// and each failure leaves the form open.
		assertEquals("Please fill email address", submit(form, " ", "Ann", "Hi"));
		assertEquals("Please fill valid email address", submit(form, "ann@example", "Ann", "Hi"));
		assertEquals("Please fill username", submit(form, "ann@example.com", "", "Hi"));
		assertEquals("Please fill msg field", submit(form, "ann@example.com", "Ann", ""));
		assertTrue(form.isShowing());
		form.findViewById(R.id.comment_cancel_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isShowing());
		assertTrue(server.comments.isEmpty());
	}

	@Test
	public void failedPostKeepsTheFormOpenWithTheComment() throws Exception {
		CustomizeDialog form = openForm();
		// Stopping the server before saving makes the post fail, so the form and its message must
		// stay.
		server.stop();
		submit(form, "ann@example.com", "Ann", "Hi");
		assertTrue(waitFor(() -> "Message not posted, please try again".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(form.isShowing());
		assertEquals("Hi", field(form, R.id.comment_msg_et));
	}

	@Test
	public void withoutConnectionNothingIsSent() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, connectionManager reports no connection and the form refuses to
		// send.
		shadowOf(cm).setActiveNetworkInfo(null);
		CustomizeDialog form = openForm();
		assertEquals("Please enable internet connection", submit(form, "ann@example.com", "Ann", "Hi"));
		assertTrue(form.isShowing());
		assertTrue(server.comments.isEmpty());
	}

	@Test
	public void nextFormIsFilledWithTheCommenterJustSaved() throws Exception {
		// Two posts in turn: the next form must hold the second commenter's email and name, with
		// an empty message.
		for (String[] commenter : new String[][] { { "ann@example.com", "Ann" }, { "bob@example.org", "Bob" } }) {
			CustomizeDialog form = openForm();
			submit(form, commenter[0], commenter[1], "Hi");
			assertTrue(waitFor(() -> !form.isShowing()));
		}
		CustomizeDialog next = openForm();
		assertEquals("bob@example.org", field(next, R.id.comment_email_et));
		assertEquals("Bob", field(next, R.id.comment_user_name_et));
		assertEquals("", field(next, R.id.comment_msg_et));
	}
}
