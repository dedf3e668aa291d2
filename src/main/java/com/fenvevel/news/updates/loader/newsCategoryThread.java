/*
 * Loads the list of news categories in the background, shows it in a ListView and opens the item
 * screen for a tapped category. doInBackground fetches the category XML from
 * Apis.news_categories_url, encodes symbols before parsing and decodes each category_name text
 * after. It fills two index-aligned lists: the full values and the values with the leading number
 * removed. It then calls its own no-argument onPostExecute, which dismisses the progress dialog
 * and posts the list setup to the main looper through newsHandler. Two flags set during loading
 * decide whether the main thread shows the list or an alert that finishes the activity.
 */
package com.fenvevel.news.updates.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvevel.news.updates.adapter.newsCategoryAdapter;
import com.fenvevel.news.updates.apis.Apis;
import com.fenvevel.news.updates.newsCategoryActivity;
import com.fenvevel.news.updates.newsCategoryItemActivity;
import com.fenvevel.news.updates.serverResult.serverResponse;
import com.fenvevel.news.updates.utils.StringManipulator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class newsCategoryThread extends AsyncTask<Object, String, Void> {

	/**
	 * Bound to the main looper so that UI changes queued from the background thread run on the UI
	 * thread.
	 */
	private Handler newsHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	public ListView newsCategoryList;
	/**
	 * Both lists stay index-aligned because each category is added to both or to neither, so a
	 * list position maps to the same category in each.
	 */
	public ArrayList<String> newsCategoryArr = new ArrayList<String>();
	public ArrayList<String> newsCategoryWithoutNumberArr = new ArrayList<String>();
	public newsCategoryAdapter  newsCateogryAdapterObj;
	private ProgressDialog mDialog;
	private boolean no_item_found_flag = false;
	private boolean load_failed_flag = false;
	/**
	 * Notified on every item tap, before the item screen starts.
	 */
	newsCategoryActivity.intertialListener mIntertialObj = null;
	public newsCategoryThread(Context context, ListView category_list, newsCategoryActivity.intertialListener intertialObj){
		mContext = context;
		newsCategoryList = category_list;
		mIntertialObj = intertialObj;
		newsCategoryArr.clear();
		newsCategoryWithoutNumberArr.clear();
	}

	@Override
	protected void onPreExecute() {
		// Any dialog already held is discarded so that only one progress dialog is shown.
		if(mDialog != null)
		{
			mDialog.cancel();
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("Loading...");
		mDialog.show();
	}


	@Override
	protected Void doInBackground(Object... params) {
		if(getNewsCategoriesList()){
			// This no-argument method is not the AsyncTask callback, so it runs here on the
			// background thread right after loading; newsHandler moves the list work to the UI
			// thread.
			onPostExecute();
		}
		return null;
	}
	protected void onProgressUpdate(String msg) {
	}

	protected void onPostExecute() {
		mDialog.dismiss();
		setNewsCategoryList();
	}

	/**
	 * Always returns true. A network or parse failure sets load_failed_flag, and an alert shows in
	 * place of the list.
	 */
	private boolean getNewsCategoriesList() 
	{
		try {
			InputStream is = serverResponse.webserviceCalling(Apis.news_categories_url);
			String result = serverResponse.inputStreamToString(is);
			result = StringManipulator.replaceAllSpecialToText(result);
			InputStream inputS = new ByteArrayInputStream(result.getBytes());
			if (inputS != null)
			{
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(new InputSource(inputS));
					doc.getDocumentElement().normalize();	
					NodeList nodeList = doc.getElementsByTagName("category_name");
					for(int i=0;i<nodeList.getLength();i++)
					{
						String value = "";
						Element element = (Element)doc.getElementsByTagName("category_name").item(i); 
						NodeList childNodes = element.getChildNodes();
						// An empty category_name has no child node and is skipped, which keeps
						// both lists aligned.
						if(childNodes.item(0) != null)
						{
							value += childNodes.item(0).getNodeValue();
							// Only the first element is checked for the no-item marker. For
							// example, "No Item Found." loses its spaces to become "NoItemFound."
							// and matches case-insensitively, which sets the flag and ends loading
							// with both lists empty.
							if(i == 0)
                            {
                                String title = value.replace(" ","");
                                if (title.equalsIgnoreCase("noitemfound.")) {
									no_item_found_flag = true;
									return true;
								}
                            }
							value = StringManipulator.replaceAllTextToSpecial(value);
							newsCategoryArr.add(value);
							// Strips the leading number, so "3. Sports" has its dot at index 1 and
							// yields "Sports". With no dot, indexOf gives -1 and the whole value
							// is kept, trimmed.
							int dotIndex = value.indexOf(".");
							String categoryWithoutNumber = value.substring(dotIndex+1).trim();					
							newsCategoryWithoutNumberArr.add(categoryWithoutNumber);
						}
					}
				}catch (Exception e) {System.out.println("XML Pasing Excpetion = " + e); load_failed_flag = true;} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			load_failed_flag = true;
		}
		return true;
	}
	private void setNewsCategoryList(){
		newsHandler.post(new Runnable() { 
			public void run() {
				// When both flags are set, the no-item message wins over the failure message.
				if(no_item_found_flag) {
					alertShow("No Item Found");
				}else if(load_failed_flag) {
					alertShow("News could not be loaded");
				}else{
				newsCateogryAdapterObj = new newsCategoryAdapter(mContext, newsCategoryWithoutNumberArr);
				newsCategoryList.setAdapter(newsCateogryAdapterObj);
				newsCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
					{
						// start interstitial
						mIntertialObj.listClicked();
						Intent newsCategoryItemIntent = new Intent(mContext, newsCategoryItemActivity.class);
						// The screen receives the full numbered value under "newsCategory" and the
						// stripped name under "newsCategory1".
						newsCategoryItemIntent.putExtra("newsCategory", newsCategoryArr.get(position));
						newsCategoryItemIntent.putExtra("newsCategory1", newsCategoryWithoutNumberArr.get(position));
						mContext.startActivity(newsCategoryItemIntent);
					}
				});
				}
			} 
		});
	}
	private void alertShow(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				((Activity)mContext).finish();
			}
		});
		builder.create().show();
	}
}
