/*
 * Runs one form-encoded HTTP POST as an AsyncTask. An optional progress dialog shows while the
 * request runs. Callers subclass it and override onPostExecute to read the response body, which is
 * null on any failure. They must call super so the dialog is dismissed.
 */
package com.evvonor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求：以表单方式POST参数，返回内容交给onPostExecute（失败时为null）
 */
public class TaskUtils extends AsyncTask<Void, Void, String> {

	/**
	 * Used only to show the progress dialog.
	 */
	private final Context context;
	private final String url;
	/**
	 * Sent in list order, and duplicate names are all sent.
	 */
	private final List<NameValuePair> params;
	private final boolean showDialog;
	private final String message;
	/**
	 * Set only when showDialog is true. onPostExecute checks it for null.
	 */
	private ProgressDialog dialog;

	/**
	 * @param showDialog 是否显示进度框
	 * @param message 进度框的提示文字
	 */
	public TaskUtils(Context context, String url, List<NameValuePair> params, boolean showDialog, String message) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
		this.message = message;
	}

	/**
	 * AsyncTask.execute must run on the main thread and may run only once per instance, so a new
	 * TaskUtils is needed for each request.
	 */
	public void run() {
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = ProgressDialog.show(context, null, message);
		}
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			// Builds a body such as "a=1&b=x+y". URLEncoder turns spaces into "+" and other
			// reserved characters into %XX.
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as an empty value, for example "key=".
				String value = pair.getValue() == null ? "" : pair.getValue();
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds, and a timeout lands in the catch
			// and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, whether URL, I/O or encoding, becomes null for onPostExecute.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The isShowing check covers a dialog that was already closed elsewhere.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
