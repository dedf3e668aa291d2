package com.fenvevel.news.updates.serverResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class serverResponse {

	/**
	 * Opens a GET request and returns the body's stream; an error status throws IOException.
	 */
	public static InputStream webserviceCalling(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		return connection.getInputStream();
	}

	// reads the whole stream as UTF-8 and closes it
	public static String inputStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}

	/**
	 * Returns the body of a GET request, or null when the call failed.
	 */
	public static String webserviceCallingWithGet(String url) {
		try {
			return inputStreamToString(webserviceCalling(url));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
