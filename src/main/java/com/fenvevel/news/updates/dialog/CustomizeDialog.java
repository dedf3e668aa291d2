/*
 * Shows a comment form for the current article, prefilled from the stored commenter row, and sends
 * the comment to the server. Save validates the email, the email format, the user name and the
 * message in that order, stopping at the first gap with a toast. It then replaces the stored row
 * and starts settingTask when a connection exists. The task builds a GET URL in getResponse from
 * the fields that onClick copied and stores the reply in commentResult, and setResponse posts a
 * Runnable through handler that reads it to close or keep the form.
 */
package com.fenvevel.news.updates.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvevel.news.updates.R;
import com.fenvevel.news.updates.apis.Apis;
import com.fenvevel.news.updates.database.DBAdapter;
import com.fenvevel.news.updates.net.connectionManager;
import com.fenvevel.news.updates.newsDetailActivity;
import com.fenvevel.news.updates.serverResult.serverResponse;
import com.fenvevel.news.updates.utils.StringManipulator;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class CustomizeDialog extends Dialog implements View.OnClickListener{
	private settingTask settingTaskObj=null;
	/**
	 * Replaced in settingLoader by a main-looper handler, so the Runnable posted by setResponse
	 * runs on the UI thread, where the toasts and dismiss happen.
	 */
	private Handler handler =new Handler();
	/**
	 * Written by getResponse on the task's worker thread and read by setResponse's Runnable, which
	 * treats null as a failed post.
	 */
	private String commentResult=null;
    private EditText comment_user_name_et;
	private EditText comment_email_et;
	Button comment_cancel_btn,comment_save_btn;
	private Context mContext;
	private EditText comment_msg_et;
	/**
	 * Filled from the trimmed inputs in onClick and read later by getResponse to build the URL.
	 */
	private String comment_email_str="",comment_user_str="",comment_msg_str="";
	String title="";
	private DBAdapter db;
	
	public class settingTask extends AsyncTask<String[], Object, String> 
	{   
		private Context mContext = null;   
		private ProgressDialog mDialog;
		public settingTask(Context context) 
		{       
			mContext = context;   
		}   
		@Override
		protected void onPreExecute() 
		{
			if (null != mDialog) 
			{           
				mDialog.cancel();           
				mDialog.dismiss();           
				mDialog = null;       
			}       
			mDialog = new ProgressDialog(mContext);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage("Comment Submitting...");
			mDialog.show();
		}   
		@Override   
		protected String doInBackground(String[]... params) 
		{ 
			// getResponse always returns true, and commentResult decides whether the form closes
			// with a success toast or stays open with a failure toast.
			if (getResponse()) 
			{  	
				onPostExecute();
			}
			return null;
		}
		protected void onPostExecute() 
		{         
			mDialog.dismiss();
			setResponse();
		}
	} 
	public CustomizeDialog(Context context) 
	{
		super(context);
		// Window features must be requested before setContentView adds content, and the
		// findViewById calls below need that layout in place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commently);
		
		this.mContext=context;
		db = new DBAdapter(mContext);
		// The article title is read once here from the static article holder on newsDetailActivity,
		// which must already be set.
		title=newsDetailActivity.articleHolder.getArticle().getTitle();
		comment_cancel_btn=(Button)findViewById(R.id.comment_cancel_btn);
		comment_cancel_btn.setOnClickListener(this);
		
		comment_save_btn=(Button)findViewById(R.id.comment_save_btn);
		comment_save_btn.setOnClickListener(this);
		
		comment_email_et=(EditText)findViewById(R.id.comment_email_et);
		comment_user_name_et=(EditText)findViewById(R.id.comment_user_name_et);
		comment_msg_et=(EditText)findViewById(R.id.comment_msg_et);
		
		db.open();
		Cursor comment_info_cursor=db.getCommentInfo();
		// Only the first row is read, and indexes 1 and 2 are the email and user name by the
		// table's column order.
		if (comment_info_cursor.getCount()>0) {
			comment_info_cursor.moveToFirst();
			comment_email_et.setText(""+comment_info_cursor.getString(1));
			comment_user_name_et.setText(""+comment_info_cursor.getString(2));
		}
		comment_info_cursor.close();
		db.close();

	}
	@Override
	public void onClick(View v)
	{
		if (v.getId()==R.id.comment_save_btn) {
			comment_email_str=comment_email_et.getText().toString().trim();
			comment_user_str=comment_user_name_et.getText().toString().trim();
			comment_msg_str=comment_msg_et.getText().toString().trim();
			
			if (comment_email_str.length()==0) {
				comment_email_et.requestFocus();
				Toast.makeText(mContext, "Please fill email address",Toast.LENGTH_SHORT).show();
				
				return;
			}
		    final String EMAIL_PATTERN =".+@.+\\.[a-zA-Z][a-zA-Z]+";
			if (!Pattern.compile(EMAIL_PATTERN).matcher(comment_email_str).matches()) {
				comment_email_et.requestFocus();
				Toast.makeText(mContext, "Please fill valid email address",Toast.LENGTH_SHORT).show();
				return;
			}
			if (comment_user_str.length()==0) {
				comment_user_name_et.requestFocus();
				Toast.makeText(mContext, "Please fill username",Toast.LENGTH_SHORT).show();
				return;
			}
			if (comment_msg_str.length()==0) {
				comment_msg_et.requestFocus();
				Toast.makeText(mContext, "Please fill msg field",Toast.LENGTH_SHORT).show();
				return;
			}
			// A database failure is only printed, so the comment is still sent even if the
			// commenter was not saved.
			try {
				db.open();
				db.deleteCommentInfo();
				db.addCommentInfo(comment_user_str,comment_email_str);
				db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			settingLoader();
			
		}
		if (v.getId()==R.id.comment_cancel_btn) {
			dismiss();
		}
	}
	private void settingLoader() 
	{
		// Without a connection nothing is sent and the form stays open with its text.
		if (connectionManager.checkInternetConnection(mContext))
		{
			settingTaskObj = new settingTask(mContext);
			settingTaskObj.execute(); 
			handler = new Handler(Looper.getMainLooper()); 
		}
		else
		{
			Toast.makeText(mContext, "Please enable internet connection",Toast.LENGTH_SHORT).show();
		}
	}
	private boolean getResponse() 
	{
		try {
			String delimeter="/";
			// each path segment is encoded on its own so the delimiters stay intact
			String str=StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_user_str))+delimeter
					+StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_email_str))+delimeter
					+StringManipulator.replaceAllPlusToHex(URLEncoder.encode(newsDetailActivity.news_category))+delimeter
					+StringManipulator.replaceAllPlusToHex(URLEncoder.encode(title))+delimeter
					+StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_msg_str));
			
			str = StringManipulator.replaceAllCommaToHex(str);
			String full_url = Apis.comment_url + str;
			System.out.println("full url is below");
			System.out.println(full_url);
			// If anything above throws, the trace is printed and commentResult is not assigned in
			// this call.
			commentResult=serverResponse.webserviceCallingWithGet(full_url);
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return true;
	}

	   public void setResponse() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (commentResult!=null) {
						Toast.makeText(mContext, "Message posted successfully",Toast.LENGTH_SHORT).show();
						
						
						CustomizeDialog.this.dismiss();
					} else {
						// the form stays open with the typed comment, so it can be posted again
						Toast.makeText(mContext, "Message not posted, please try again",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	   // percent-encodes every character outside the allowed URL set
	   public static String DoEncodeUrlService(String s)
	    {

	    	// A null input returns null; otherwise each char is checked in turn against the
	    	// allowed set.
	    	if (s != null) {

	    		   StringBuffer tmp = new StringBuffer();
	    		   int i = 0;
	    		   try {
	    		   while (i < s.length()) {
	    		     int b = s.charAt(i);
	    		     if ((b >= '0' && b <= '9') || (b >= 'A' && b <= 'Z') ||
	    		            (b >= 'a' && b <= 'z') || b == '/' || b == ':'
	    		            || b == '-' || b == '.' || b == ',' || b == '?'
	    		            || b == '=' || b == '&' || b == '\''|| b == '_'|| b == '*') {
	    		         tmp.append( (char) b);}
	    		     else {
	    		       tmp.append("%");
	    		       // Each escaped char becomes % plus its lowercase hex code, padded to two
	    		       // digits only for codes up to 0xF: a space (0x20) gives %20, a tab gives
	    		       // %09, and a char above 0xFF such as 0x20AC gives %20ac.
	    		       if (b <= 0xF) tmp.append("0");
	    		       tmp.append(Integer.toHexString(b));
	    		     }
	    		     i++;
	    		   }
	    		 }
	    		 catch (Exception e) {

	    		 }
	    		
	    		   return tmp.toString();
	    		}

	    		return null;

	    }
}
