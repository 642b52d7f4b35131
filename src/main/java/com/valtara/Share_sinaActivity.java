/*
 * Compose screen that takes text, a picture path and an access token from intent extras, and posts
 * through StatusesAPI with this activity as the RequestListener. A TextWatcher keeps a character
 * counter and the Send button in step with the WEIBO_MAX_LENGTH limit. Send checks the token extra
 * and the text, then calls upload when a picture path is set and update otherwise. It finishes
 * right after queuing the request. onComplete and onError wrap their UI work in runOnUiThread. On
 * success, onComplete increments the same share_acc and share_loc counters as the other share
 * screen.
 */
package com.valtara;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.StatusesAPI;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class Share_sinaActivity extends Activity implements View.OnClickListener,
		RequestListener {
	public static final String EXTRA_WEIBO_CONTENT = "com.weibo.android.content";
	public static final String EXTRA_ACCESS_TOKEN = "com.weibo.android.accesstoken";
	public static final String EXTRA_EXPIRES_IN = "com.weibo.android.token.expires";
	public static final String EXTRA_PIC_URI = "com.weibo.android.pic.uri";
	/**
	 * Limit the counter measures against; Send is disabled once the text is longer than this.
	 */
	public static final int WEIBO_MAX_LENGTH = 140;
	
	/**
	 * The "" start value is replaced in onCreate by the extra, which is null when the intent lacks
	 * it.
	 */
	private String mContent = "";
	private String mPicPath;
	private String mAccessToken = "";

	private EditText mEdit;
	private Button mSend;
	private TextView mTextNum;
	private ImageView mImage;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_sina);
		Intent in = this.getIntent();
		mContent = in.getStringExtra(EXTRA_WEIBO_CONTENT);
		mPicPath = in.getStringExtra(EXTRA_PIC_URI);
		mAccessToken = in.getStringExtra(EXTRA_ACCESS_TOKEN);
		Button close = (Button) findViewById(R.id.weibosdk_btnClose);
		close.setOnClickListener(this);
		mSend = (Button) findViewById(R.id.weibosdk_btnSend);
		mSend.setOnClickListener(this);
		LinearLayout total = (LinearLayout) findViewById(R.id.weibosdk_ll_text_limit_unit);
		total.setOnClickListener(this);

		mTextNum = (TextView) findViewById(R.id.weibosdk_tv_text_limit);
		// The layout's original colour is captured before any change, so the watcher can restore
		// it after showing red.
		final int textColor = mTextNum.getCurrentTextColor();
		mEdit = (EditText) findViewById(R.id.weibosdk_etEdit);
		// The watcher is attached before setText below, so the initial content already sets the
		// counter and the Send state.
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Within the limit the counter shows characters left; beyond it, the overflow. For
				// example, 150 characters shows 10 and disables Send. Red is applied on overflow,
				// and the layout's colour comes back within the limit.
				String mText = mEdit.getText().toString();
				int len = mText.length();
				if (len <= WEIBO_MAX_LENGTH) {
					len = WEIBO_MAX_LENGTH - len;
					mTextNum.setTextColor(textColor);
					if (!mSend.isEnabled()) {
						mSend.setEnabled(true);
					}
				} else {
					len = len - WEIBO_MAX_LENGTH;
					mTextNum.setTextColor(Color.RED);
					if (mSend.isEnabled()) {
						mSend.setEnabled(false);
					}
				}
				mTextNum.setText(String.valueOf(len));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEdit.setText(mContent);
		mImage = (ImageView) findViewById(R.id.weibosdk_ivImage);
		// Only null hides the image. An empty or undecodable path keeps the view visible with no
		// bitmap, while the send step treats an empty path as text-only.
		if (mPicPath == null) {
			mImage.setVisibility(View.GONE);
		} else {
			Bitmap bm = BitmapFactory.decodeFile(mPicPath);
			if (bm != null) {
				mImage.setImageBitmap(bm);

			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.weibosdk_btnClose) {
			finish();
		} else if (id == R.id.weibosdk_btnSend) {
			// The request is built from MainActivity.accessToken, while the login check just below
			// tests the token passed in this screen's intent.
			StatusesAPI api = new StatusesAPI(MainActivity.accessToken);
			if (!TextUtils.isEmpty(mAccessToken)) {
				mContent = mEdit.getText().toString();
				if (TextUtils.isEmpty(mContent)) {
					Toast.makeText(this, "请输入内容!", Toast.LENGTH_LONG).show();
				} else {
					// TextUtils.isEmpty treats both null and "" as no picture, which routes the
					// post to update.
					if (!TextUtils.isEmpty(mPicPath)) {
						api.upload(mContent, mPicPath, "", "", this);
						Toast.makeText(this, "正在分享，请稍后。。。", Toast.LENGTH_LONG)
								.show();
						// The activity finishes as soon as the request is queued, so the result
						// toasts come from onComplete or onError after the screen has closed.
						finish();
					} else {
						api.update(mContent, "", "", this);
						Toast.makeText(this, "正在分享，请稍后。。。", Toast.LENGTH_LONG)
								.show();
						finish();
					}

				}
			} else {
				Toast.makeText(this, getString(R.string.weibosdk_please_login),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onComplete(String response) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Share_sinaActivity.this,
						R.string.weibosdk_send_sucess, Toast.LENGTH_LONG)
						.show();
				SharedPreferences p = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				p.edit().putInt("share_acc", p.getInt("share_acc", 0) + 1)
						.putInt("share_loc", p.getInt("share_loc", 0) + 1)
						.commit();
			}
		});
		finish();
	}

	@Override
	public void onIOException(IOException e) {
	}

	@Override
	public void onError(final WeiboException e) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Share_sinaActivity.this,
						String.format(getString(R.string.weibosdk_send_failed)+":%s", e.getMessage()), Toast.LENGTH_LONG)
						.show();
			}
		});
	}
}
