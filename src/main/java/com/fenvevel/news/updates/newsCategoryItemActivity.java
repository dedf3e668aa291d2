/*
 * Fetches one category's articles off the main thread and lists them. The background task builds
 * the request URL from the raw category, turns special characters in the reply into tokens, parses
 * it as XML and fills three lists, one per tag, that are paired by index. The main-thread step
 * then shows an alert or binds the list. A row tap sends the category and that row's three values
 * to the detail screen.
 */
package com.fenvevel.news.updates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvevel.news.updates.adapter.sub_news_categoryAdapter;
import com.fenvevel.news.updates.apis.Apis;
import com.fenvevel.news.updates.serverResult.serverResponse;
import com.fenvevel.news.updates.utils.StringManipulator;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Lists the articles of the category in the extras "newsCategory" (the name as the server sent
 * it, used in the server call) and "newsCategory1" (the name shown as the title).
 */
public class newsCategoryItemActivity extends Activity {
	private String news_category;
	private ListView sub_category_list;
	/**
	 * Filled in document order by readValues, so entry i of the three lists is taken to be the
	 * same article.
	 */
	private ArrayList<String> title_arr = new ArrayList<String>();
	private ArrayList<String> description_arr = new ArrayList<String>();
	private ArrayList<String> media_arr = new ArrayList<String>();
	/**
	 * Written by the background step and read by onPostExecute, which AsyncTask runs after it.
	 */
	private boolean load_failed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_category_item);
		news_category = getIntent().getStringExtra("newsCategory");
		setTitle(getIntent().getStringExtra("newsCategory1"));
		sub_category_list = (ListView) findViewById(R.id.sub_category_list);
		new articlesTask().execute();
	}

	private class articlesTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// the category is encoded as CustomizeDialog encodes a path segment
				String url = Apis.news_subcategory_base_url + StringManipulator.replaceAllCommaToHex(
						StringManipulator.replaceAllPlusToHex(URLEncoder.encode(news_category)));
				String result = serverResponse.webserviceCallingWithGet(url);
				// special characters become tokens before parsing, and each value is turned back
				result = StringManipulator.replaceAllSpecialToText(result);
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(result.getBytes()));
				readValues(doc, "title", title_arr);
				readValues(doc, "description", description_arr);
				readValues(doc, "image", media_arr);
			} catch (Exception e) {
				e.printStackTrace();
				load_failed = true;
			}
			// True only when the first title, with spaces removed, is the server's placeholder:
			// "No Item Found." becomes "NoItemFound." and matches ignoring case. After a failure
			// the lists are empty, so this is false.
			return title_arr.size() > 0 && title_arr.get(0).replace(" ", "").equalsIgnoreCase("noitemfound.");
		}

		@Override
		protected void onPostExecute(Boolean noItemFound) {
			if (noItemFound) {
				alertShow("No Item Found");
				return;
			}
			// Reached when the request or the parse threw; a null body becomes an empty string,
			// and parsing that throws.
			if (load_failed) {
				alertShow("News could not be loaded");
				return;
			}
			sub_category_list.setAdapter(new sub_news_categoryAdapter(newsCategoryItemActivity.this, title_arr, media_arr));
			// The row position indexes all three lists, so the detail screen gets the tapped row's
			// own title, description and picture.
			sub_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Intent detailIntent = new Intent(newsCategoryItemActivity.this, newsDetailActivity.class);
					detailIntent.putExtra("newsCategory", news_category);
					detailIntent.putExtra("title", title_arr.get(position));
					detailIntent.putExtra("description", description_arr.get(position));
					detailIntent.putExtra("image", media_arr.get(position));
					startActivity(detailIntent);
				}
			});
		}
	}

	/**
	 * getElementsByTagName matches the tag at any depth, in document order; each text is turned
	 * from tokens back to its characters before it is kept.
	 */
	private static void readValues(Document doc, String tag, ArrayList<String> values) {
		NodeList nodeList = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodeList.getLength(); i++) {
			values.add(StringManipulator.replaceAllTextToSpecial(nodeList.item(i).getTextContent()));
		}
	}

	/**
	 * Ok also finishes this screen, so every alert ends the article list.
	 */
	private void alertShow(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				}).create().show();
	}
}
