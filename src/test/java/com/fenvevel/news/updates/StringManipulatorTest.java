/*
 * Checks the string helpers' conversions and their handling of null, and the characters the
 * comment form's URL encoder leaves unchanged.
 */
package com.fenvevel.news.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvevel.news.updates.dialog.CustomizeDialog;
import com.fenvevel.news.updates.utils.StringManipulator;

import org.junit.Test;

public class StringManipulatorTest {

	@Test
	public void conversionsFollowTheirRules() {
		String special = "Tom's A&B, 100%! @#$*(x)+y|z: ok";
		String text = StringManipulator.replaceAllSpecialToText(special);
		// The token form holds only letters, digits, underscores and spaces, and turns back into
		// the exact input.
		assertTrue(text.matches("[A-Za-z0-9_ ]+"));
		assertEquals(special, StringManipulator.replaceAllTextToSpecial(text));
		assertEquals("a%2Cb%2C", StringManipulator.replaceAll("a,b,", ",", "%2C"));
		assertEquals("a%20b%20c", StringManipulator.replaceAllPlusToHex("a+b+c"));
		assertEquals("a%2Cb", StringManipulator.replaceAllCommaToHex("a,b"));
		// Every StringManipulator helper gives an empty string for null.
		for (String empty : new String[] { StringManipulator.replaceAll(null, ",", ""), StringManipulator.replaceAllSpecialToText(null),
				StringManipulator.replaceAllTextToSpecial(null), StringManipulator.replaceAllPlusToHex(null),
				StringManipulator.replaceAllCommaToHex(null) }) {
			assertEquals("", empty);
		}
	}

	@Test
	public void encodeUrlServiceKeepsTheAllowedSetAndEncodesTheRest() {
		assertEquals("Az09/:-.,?=&'_*", CustomizeDialog.DoEncodeUrlService("Az09/:-.,?=&'_*"));
		// Space, newline, percent and plus are escaped with lowercase hex.
		assertEquals("a%20b%0a%25%2b", CustomizeDialog.DoEncodeUrlService("a b\n%+"));
		// Unlike the StringManipulator helpers, this encoder gives null for null.
		assertNull(CustomizeDialog.DoEncodeUrlService(null));
	}
}
