/*
 * Shows share text and an optional picture passed in the SHARE_CONTENT and IMAGE_PATH extras, lets
 * the user edit the text, and posts it through TAPI. onSend runs the post in an AsyncTask using
 * the OAuthV2 token from the "oauth" extra, choosing a text-only or picture post by the same path
 * test onCreate uses. The background code reports its outcome to the handler hd as msg.arg1
 * SUCCESS or FAILED. That handler shows the toast and, on success, bumps the preference counters
 * that StatisticsActivity displays. A progress dialog spans the send, opened in onPreExecute and
 * closed in onPostExecute.
 */
package com.valtara;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Share_qqActivity extends Activity {

	private static final int SUCCESS = 1;

	private static final int FAILED = 2;

	private OAuthV2 oAuthV2;

	private EditText postPicText;

	public String picPath = null;

	File f = null;

	String response;



	TAPI tAPI;

	/**
	 * SimpleDateFormat with this pattern gives fourteen digits (year, month, day, hour, minute,
	 * second) with no separators, in the default time zone.
	 */
	public static String getTimeNow(Date date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date);
	}

	private String mContent;
	private String mImaPath;
	public static final String SHARE_CONTENT = "share_content";
	public static final String IMAGE_PATH = "image_path";

	/**
	 * The Handler is built during construction on the activity's thread, so messages sent from
	 * doInBackground have their toasts and preference writes run back on that thread.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == SUCCESS) {
				Toast.makeText(Share_qqActivity.this,
						getResources().getString(R.string.weibosdk_send_sucess),
						Toast.LENGTH_SHORT).show();
				SharedPreferences p = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				// Each successful post adds one to both counters, with a missing key read as 0;
				// share_loc is the key StatisticsActivity reads as SHARE_LOC.
				p.edit().putInt("share_acc", p.getInt("share_acc", 0) + 1)
						.putInt("share_loc", p.getInt("share_loc", 0) + 1)
						.commit();
			} else if (msg.arg1 == FAILED) {
				Toast.makeText(Share_qqActivity.this,
						getResources().getString(R.string.weibosdk_send_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_qq_index1);
		postPicText = (EditText) findViewById(R.id.postPicText);
		mContent = getIntent().getStringExtra(SHARE_CONTENT);
		mImaPath = getIntent().getStringExtra(IMAGE_PATH);
		// A null or empty path hides the picture view; otherwise decodeFile returns null for an
		// unreadable file, which leaves the view shown but blank.
		if (mImaPath == null || mImaPath.length() == 0) {
			findViewById(R.id.pic).setVisibility(View.GONE);
		} else {

			ImageView iv = (ImageView) findViewById(R.id.pic);
			Bitmap bm = BitmapFactory.decodeFile(mImaPath);
			iv.setImageBitmap(bm);
			iv.setVisibility(View.VISIBLE);
		}
		postPicText.setText(mContent);
	}

	public void onSend(View v) {
		new AsyncTask() {
			Dialog mProgressDialog;
			@Override
			protected Object doInBackground(Object... params) {
				// The token is read from the intent on every send, so the starting intent must
				// carry a serialized OAuthV2 under "oauth".
				oAuthV2 = (OAuthV2) getIntent().getExtras().getSerializable(
						"oauth");
				tAPI = new TAPI("2.a");

				try {
					// Cleared first so a response from an earlier send cannot be parsed if this
					// call throws before assigning it.
					response = null;

					// A null or empty path selects the text-only add, as in onCreate. Any other
					// value is sent to addPic as a picture path.
					if (mImaPath == null || mImaPath.length() == 0) {

						response = tAPI.add(oAuthV2, "json",
								postPicText.getText().toString(), "127.0.0.1");

					} else {
						response = tAPI.addPic(oAuthV2, "json", postPicText
								.getText().toString(), "127.0.0.1", mImaPath);

					}
					// The service answers a refused post, such as an expired token, with a
					// non-zero ret; it counts as a failure.
					if (new JSONObject(response).getInt("ret") != 0)
						throw new Exception(response);

					TelephonyManager tm = (TelephonyManager) Share_qqActivity.this
							.getSystemService(Context.TELEPHONY_SERVICE);


					// finish() runs only after ret was 0, so the screen closes on success alone.
					Message msg = new Message();
					msg.arg1 = SUCCESS;
					hd.sendMessage(msg);
					finish();

				} catch (Exception e) {
					// Network errors, unparsable JSON and a non-zero ret all end here. The
					// activity stays open so the user can press send again.
					Message msg = new Message();
					msg.arg1 = FAILED;
					hd.sendMessage(msg);
					e.printStackTrace();
				}

				// Runs on both paths once the try block has finished.
				tAPI.shutdownConnection();
				return null;
			}
			@Override
			public void onPreExecute() {
				String title ="";
				String message = "正在发送...";
				// indeterminate is true and cancelable is false, so the dialog cannot be dismissed
				// by the user while the post is running.
				mProgressDialog = ProgressDialog.show(Share_qqActivity.this, title, message, true, false, new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}									
				});
				super.onPreExecute();
			}
			@Override
			protected void onProgressUpdate(Object... values) {
				mProgressDialog.dismiss();
				super.onProgressUpdate(values);
			}
			@Override
			public void onPostExecute(Object result) {
				
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread after doInBackground returns, whether the
				// post succeeded or failed.
				mProgressDialog.dismiss();
			}
		}.execute((Object[]) null);

	}

}
