/*
 * Keeps the baby's current BabyStatus and a queue of that status's clips. Button and tap handlers
 * call changeStatus, which asks the current status to accept the move, scores a request that the
 * new status answers, and calls setStatus to refill the queue. playNext pops the queue when the
 * surface is first created and each time the running clip completes. When the queue runs dry, it
 * picks the follow-on status or loops the wait clip. One overlay at a time lives in topView over
 * the video, and closing it resumes the running player; the activity also loads a popup on a
 * background thread and builds share intents for the saved poster.
 */
package com.valtara;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valtara.babyStatus.BabyChange;
import com.valtara.babyStatus.BabyCry;
import com.valtara.babyStatus.BabyDisco;
import com.valtara.babyStatus.BabyFeed;
import com.valtara.babyStatus.BabyFirstChange;
import com.valtara.babyStatus.BabyIdle;
import com.valtara.babyStatus.BabyMoreCry;
import com.valtara.babyStatus.BabyNight;
import com.valtara.babyStatus.BabyPacify;
import com.valtara.babyStatus.BabyPlayVideo;
import com.valtara.babyStatus.BabySecondChange;
import com.valtara.babyStatus.BabySing;
import com.valtara.babyStatus.BabySleep;
import com.valtara.babyStatus.BabyStatus;
import com.valtara.babyStatus.BabyThirdChange;
import com.valtara.babyStatus.BabyToy;
import com.valtara.babyStatus.BabyWait;
import com.valtara.babyStatus.BabyWaitChange;
import com.valtara.babyStatus.BabyWaitFirstChange;
import com.valtara.babyStatus.BabyWaitNight;
import com.valtara.babyStatus.BabyWaitPacify;
import com.valtara.babyStatus.BabyWaitSecondChange;
import com.valtara.babyStatus.BabyWaitSing;
import com.valtara.babyStatus.BabyWaitToy;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.MediaPlayerClass;
import com.valtara.views.DarkView;
import com.valtara.views.DiscoView;
import com.valtara.views.FindBabyView;
import com.valtara.views.Giveup1View;
import com.valtara.views.GiveupView;
import com.valtara.views.HelpsView;
import com.valtara.views.PopupLinkView;
import com.valtara.views.Preview_image_View;
import com.valtara.views.Preview_video_View;
import com.valtara.views.ShowPosterView;
import com.valtara.views.SubView;
import com.valtara.views.SubViewClosedListener;
import com.brivevik.http.HttpSession;
import com.brivevik.utils.FuguUtils;
import com.tencent.weibo.oauthv2.OAuthV2Client;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The baby's screen: the videos of the baby's status play in turn on surfaceView_video, and the
 * views open one at a time in FrameLayout_TOP.
 */
public class MainActivity extends Activity implements OnCompletionListener,
		SubViewClosedListener {
	/**
	 * Exit is the dialog id used by showDialog and onCreateDialog; SCAN and MUSIC are request
	 * codes told apart in onActivityResult.
	 */
	private static final int Exit = 4;
	private static final int SCAN = 10;
	private static final int MUSIC = 11;

	/**
	 * Each request the baby makes (TaskService.NOISY) and the status that answers it.
	 */
	private static final Object[][] ANSWERS = { { TaskService.HUNGRY, BabyFeed.class },
			{ TaskService.WAPE, BabyThirdChange.class }, { TaskService.PASIFY, BabyPacify.class },
			{ TaskService.TOY, BabyToy.class }, { TaskService.SING, BabySing.class } };

	/**
	 * Static, so it outlives this activity; onPosterSina authorizes again only when it is null or
	 * its session is no longer valid.
	 */
	public static Oauth2AccessToken accessToken;

	/**
	 * The TaskService.SCORE preferences file, which holds birth time, gender, score and the
	 * pending request (NOISY).
	 */
	private SharedPreferences score;
	private SurfaceView surfaceView;
	private FrameLayout topLayout;
	/**
	 * The single overlay in topLayout, or null; openView replaces it and viewClosed clears it.
	 */
	private View topView;
	private PopupLinkView popupLink;

	/**
	 * Null until onCreate's setStatus; changeStatus reads it, so that first setStatus must come
	 * before any click handler runs.
	 */
	private BabyStatus currentStatus;
	/**
	 * The clip whose player is running or paused; null until the first playNext.
	 */
	private BabyVideoStatus currentVideo;
	/**
	 * Clips still to play for currentStatus; setStatus clears it, but the clip already running
	 * keeps playing.
	 */
	private final LinkedList<BabyVideoStatus> queue = new LinkedList<BabyVideoStatus>();
	// the clips played since the last video preview
	private Vector<String> record = new Vector<String>();

	/**
	 * The binder is never used: the connection only holds a binding from onResume to onPause.
	 */
	private final ServiceConnection taskConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen by exact display height; any height other than 800 or 960 falls
		// back to R.layout.main.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		if (height == 800)
			setContentView(R.layout.main_800);
		else if (height == 960)
			setContentView(R.layout.main_960);
		else
			setContentView(R.layout.main);

		score = getSharedPreferences(TaskService.SCORE, MODE_PRIVATE);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView_video);
		topLayout = (FrameLayout) findViewById(R.id.FrameLayout_TOP);

		// The baby is born: birth time, gender and the starting score.
		if (getIntent().getBooleanExtra("first_time", false)) {
			// commit() writes synchronously, so the gender and the score of 50 are already stored
			// when setStatus and changeStatus read them.
			score.edit().putLong(TaskService.BIRTHTIME, System.currentTimeMillis())
					.putBoolean(TaskService.MALE, FuguUtils.random.nextBoolean())
					.putInt(TaskService.CURRENT_SCORE, 50).commit();
			openView(new FindBabyView(this));
		}
		// setStatus rather than changeStatus, since currentStatus is still null and there is
		// nothing to transition from; both BabyWait and BabyNight checks are false, so only
		// BabyIdle's clips are queued.
		setStatus(new BabyIdle(this));

		// A video can only be shown once the surface exists; a running one is shown on it again.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The first surface starts the queue; a later surface (the old one was destroyed)
				// only reattaches the running player, so the clip is not restarted.
				if (currentVideo == null)
					playNext();
				else
					currentVideo.getMp().setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});

		// Started as well as bound, so TaskService keeps running after unbindService in onPause.
		startService(new Intent(this, TaskService.class));
		loadPopupLink();
	}

	// TaskService stops its notifications while the baby is on screen.
	@Override
	protected void onResume() {
		super.onResume();
		bindService(new Intent(this, TaskService.class), taskConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unbindService(taskConnection);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the videos these five status classes hold statically; other clips are released
		// one by one in playNext.
		BabyIdle.releaseVideo();
		BabyDisco.releaseVideo();
		BabyCry.releaseVideo();
		BabyMoreCry.releaseVideo();
		BabySleep.releaseVideo();
	}

	public boolean isMale() {
		// Defaults to true when no gender is stored; the value picks the boy or girl clip in
		// getVideoId.
		return score.getBoolean(TaskService.MALE, true);
	}

	public boolean needSleep() {
		return score.getBoolean(TaskService.SLEEP, true);
	}

	public BabyVideoStatus getCurrentVideo() {
		return currentVideo;
	}

	public BabyStatus getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * Goes to bs only when the current status accepts it. A request that bs answers is cleared and
	 * scores 10, up to 100.
	 */
	private boolean changeStatus(BabyStatus bs) {
		// A null from transition means the current status refuses bs, and nothing is changed.
		if (currentStatus.transition(bs) == null)
			return false;
		// Example: NOISY holds TaskService.HUNGRY and bs is a BabyFeed at score 95: the request is
		// cleared and the score becomes min(100, 105) = 100. A status that answers nothing, or an
		// empty NOISY, leaves both as they are.
		String noisy = score.getString(TaskService.NOISY, "");
		for (Object[] answer : ANSWERS)
			if (answer[0].equals(noisy) && answer[1] == bs.getClass())
				score.edit().putString(TaskService.NOISY, "").putInt(TaskService.CURRENT_SCORE,
						Math.min(100, score.getInt(TaskService.CURRENT_SCORE, 50) + 10)).commit();
		setStatus(bs);
		return true;
	}

	/**
	 * Queues bs's videos after the running one. A BabyWait being left plays its end videos first,
	 * unless the running video can go straight on to bs's first video.
	 */
	private void setStatus(BabyStatus bs) {
		BabyVideoStatus[] videos = bs.getVideos();
		queue.clear();
		// The end clips come from the old status, so they are read before currentStatus is
		// replaced. Example: if the running clip is a V_BabyCry_begin and bs starts with anything
		// but a V_BabyCry, the wait's end clips play first.
		if (currentStatus instanceof BabyWait && currentVideo != null
				&& (videos.length == 0 || !currentVideo.canTransition(videos[0]))) {
			BabyVideoStatus[] end = ((BabyWait) currentStatus).getEndVStatus();
			if (end != null)
				queue.addAll(Arrays.asList(end));
		}
		// Leaving a BabyNight closes whichever view is on top.
		if (bs instanceof BabyNight)
			openView(new DarkView(this));
		else if (currentStatus instanceof BabyNight)
			closeView();
		currentStatus = bs;
		queue.addAll(Arrays.asList(videos));
	}

	/**
	 * Plays the next queued video. When the queue is done, a BabyPlayVideo moves on to its next
	 * status, a BabyIdle with a stored request cries, and a BabyWait loops its video.
	 */
	private void playNext() {
		if (queue.isEmpty()) {
			// The next status from getNextStatus is set directly, without a transition check or
			// scoring.
			if (currentStatus instanceof BabyPlayVideo) {
				setStatus(((BabyPlayVideo) currentStatus).getNextStatus(this));
			} else if (currentStatus instanceof BabyIdle
					&& !score.getString(TaskService.NOISY, "").equals("")) {
				// A pending request turns an idle baby into a crying one through the normal
				// transition check.
				changeStatus(new BabyCry());
			} else {
				BabyWait wait = (BabyWait) currentStatus;
				// On the first empty queue of a wait, the clip that just finished becomes the wait
				// clip; re-queueing it each time the queue empties makes it loop.
				if (wait.getWaitVStatus() == null)
					wait.setWaitVStatus(currentVideo);
				queue.add(wait.getWaitVStatus());
			}
			// The recursion plays whatever the branch above has just queued.
			playNext();
			return;
		}
		BabyVideoStatus next = queue.poll();
		if (currentVideo != null) {
			currentVideo.unloading();
			// A looping wait clip comes back as the same object, so its player is kept;
			// preparePlay below reloads it.
			if (currentVideo != next)
				currentVideo.release();
		}
		currentVideo = next;
		// Passing this as the completion listener makes onCompletion call playNext when the clip
		// ends.
		next.preparePlay(this, next.getVideoId(isMale()), this);
		next.play(surfaceView);
		// MediaPlayerClass now points at the running player, so dialogs and views pause and resume
		// the baby's player rather than an older one.
		MediaPlayerClass.getInstance().setMP(next.getMp());
		// The clip's asset name is recorded for the next video preview.
		record.add(next.getVideoId(isMale()));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the end of the running video moves the baby on.
		if (currentVideo != null && mp == currentVideo.getMp())
			playNext();
	}

	private void pauseBaby() {
		if (currentVideo != null)
			currentVideo.getMp().pause();
	}

	private void resumeBaby() {
		if (currentVideo == null)
			return;
		// A view may have loaded its own clip through MediaPlayerClass.preparePlay, which replaces
		// getMP(), so the baby's player is put back first.
		MediaPlayerClass.getInstance().setMP(currentVideo.getMp());
		if (!currentVideo.getMp().isPlaying())
			currentVideo.getMp().start();
	}

	// an action adds one to its counter on the statistics screen
	private boolean act(BabyStatus bs, String counter) {
		// The counter lives in the default preferences, not in score, and grows only when the
		// status change is accepted; for example 3 becomes 4.
		if (!changeStatus(bs))
			return false;
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		p.edit().putInt(counter, p.getInt(counter, 0) + 1).commit();
		return true;
	}

	public void onFeedClick(View v) {
		act(new BabyFeed(), StatisticsActivity.FEED_LOC);
	}

	public void onChangeClick(View v) {
		act(new BabyChange(), StatisticsActivity.CHANGE_LOC);
	}

	public void onPacifyClick(View v) {
		act(new BabyWaitPacify(), StatisticsActivity.PACIFY_LOC);
	}

	public void onSingClick(View v) {
		act(new BabyWaitSing(), StatisticsActivity.SING_LOC);
	}

	public void onPlayClick(View v) {
		act(new BabyWaitToy(), StatisticsActivity.PLAY_LOC);
	}

	public void onLightsClick(View v) {
		act(new BabyWaitNight(), StatisticsActivity.LIGHT_LOC);
	}

	public void onDiscoClick(View v) {
		// The overlay and the audio picker appear only if the disco status was accepted; the
		// picked track comes back through onActivityResult with MUSIC.
		if (act(new BabyDisco(this), StatisticsActivity.DISCO_LOC)) {
			openView(new DiscoView(this));
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("audio/*");
			startActivityForResult(pick, MUSIC);
		}
	}

	/**
	 * Called by DiscoView, also from its worker thread.
	 */
	public void discoOver() {
		// Views must be touched on the UI thread; the view is closed only if a DiscoView is still
		// on top, so a view opened meanwhile stays.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (topView instanceof DiscoView)
					closeView();
				changeStatus(new BabyIdle(MainActivity.this));
			}
		});
	}

	/**
	 * A tap on the baby completes the status that waits for it.
	 */
	public void onBabyClick(View v) {
		// Each tap moves one step through changeStatus, which may still refuse it; taps on any
		// other status are ignored.
		BabyStatus s = currentStatus;
		if (s instanceof BabyWaitPacify)
			changeStatus(new BabyPacify());
		else if (s instanceof BabyWaitSing)
			changeStatus(new BabySing());
		else if (s instanceof BabyWaitToy)
			changeStatus(new BabyToy());
		else if (s instanceof BabyWaitNight)
			changeStatus(new BabyNight());
		else if (s instanceof BabyWaitChange)
			changeStatus(new BabyFirstChange());
		else if (s instanceof BabyWaitFirstChange)
			changeStatus(new BabySecondChange());
		else if (s instanceof BabyWaitSecondChange)
			changeStatus(new BabyThirdChange());
		else if (s instanceof BabyCry)
			changeStatus(new BabyMoreCry());
		else if (s instanceof BabySleep)
			changeStatus(new BabyIdle(this));
	}

	/**
	 * Shows v in FrameLayout_TOP in place of the open view.
	 */
	private void openView(View v) {
		// The old view is removed directly, without its close path, so resumeBaby is not called
		// for it.
		if (topView != null)
			topLayout.removeView(topView);
		topView = v;
		topLayout.addView(v);
	}

	private void closeView() {
		// A SubView closes itself with this activity as its listener; any other view goes straight
		// to viewClosed.
		if (topView instanceof SubView)
			((SubView) topView).closeView(this);
		else if (topView != null)
			viewClosed(topView);
	}

	@Override
	public void viewClosed(View v) {
		topLayout.removeView(v);
		// v may be a view other than topView, in which case topView is kept; the baby resumes
		// after any close.
		if (v == topView)
			topView = null;
		resumeBaby();
	}

	public void onHelpClick(View v) {
		openView(new HelpsView(this));
	}

	public void onGiveupClick(View v) {
		// A score of 0 or below gets Giveup1View instead of GiveupView.
		if (score.getInt(TaskService.CURRENT_SCORE, 50) <= 0)
			openView(new Giveup1View(this));
		else
			openView(new GiveupView(this));
	}

	public void onPhotoClick(View v) {
		pauseBaby();
		openView(new Preview_image_View(this));
	}

	public void onVideoClick(View v) {
		pauseBaby();
		// The preview takes the current list, and a fresh one starts, so the next preview holds
		// only the clips played after this one.
		openView(new Preview_video_View(this, record));
		record = new Vector<String>();
	}

	public void onStatsClick(View v) {
		startActivity(new Intent(this, StatisticsActivity.class));
	}

	public void onImageClose(View v) {
		resumeBaby();
	}

	public void onPreviewClose(View v) {
		resumeBaby();
	}

	// android:onClick finds its handler in the activity: these hand it to the open view.
	public void onCreateFindBaby(View v) {
		((FindBabyView) topView).onCreateFindBaby(v);
	}

	public void onScanClick(View v) {
		((ShowPosterView) topView).onScanClick(v);
	}

	public void onSharePoster(View v) {
		((ShowPosterView) topView).onSharePoster(v);
	}

	public void onPlayPauseClick(View v) {
		((Preview_video_View) topView).onPlayPauseClick(v);
	}

	public void onSaveClick(View v) {
		((Preview_video_View) topView).onSaveClick(v);
	}

	public void onPreviewEmail(View v) {
		((Preview_video_View) topView).onPreviewEmail(v);
	}

	public void onCloseClick(View v) {
		((Preview_video_View) topView).onCloseClick(v);
	}

	/**
	 * The form for the baby's and the parent's names.
	 */
	public void openSubmit() {
		// Inflated with no parent; openView adds it to topLayout.
		openView(getLayoutInflater().inflate(R.layout.submit_data, null));
	}

	public void onSubmitClick(View v) {
		ShowPosterView poster = new ShowPosterView(this);
		// Both names are read from the form before openView replaces the form with the poster.
		poster.setBabyName(((EditText) topView.findViewById(R.id.editText1)).getText().toString());
		poster.setUserName(((EditText) topView.findViewById(R.id.editText2)).getText().toString());
		openView(poster);
	}

	// the poster ShowPosterView.saveImage has just written
	private File poster() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Falls back to internal storage when external storage is unavailable; the file name is
		// always valtara.png.
		if (dir == null || !dir.exists())
			dir = getFilesDir();
		return new File(dir, "valtara.png");
	}

	public void onPosterSina(View v) {
		if (accessToken == null || !accessToken.isSessionValid())
			accessToken = Weibo.authorize(this);
		Intent intent = new Intent(this, Share_sinaActivity.class);
		intent.putExtra(Share_sinaActivity.EXTRA_WEIBO_CONTENT, getString(R.string.STR_SHARE_POSTER));
		intent.putExtra(Share_sinaActivity.EXTRA_PIC_URI, poster().getAbsolutePath());
		intent.putExtra(Share_sinaActivity.EXTRA_ACCESS_TOKEN, accessToken.getToken());
		startActivity(intent);
	}

	public void onPosterQQ(View v) {
		Intent intent = new Intent(this, Share_qqActivity.class);
		intent.putExtra(Share_qqActivity.SHARE_CONTENT, getString(R.string.STR_SHARE_POSTER));
		intent.putExtra(Share_qqActivity.IMAGE_PATH, poster().getAbsolutePath());
		// The result of OAuthV2Client.signIn is sent to the share screen under the "oauth" extra.
		intent.putExtra("oauth", OAuthV2Client.signIn(this));
		startActivity(intent);
	}

	private Intent sendPoster() {
		// A send intent carrying the poster's text and file; callers add extras or wrap it in a
		// chooser.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.STR_SHARE_POSTER));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(poster()));
		return intent;
	}

	public void onPosterEmail(View v) {
		Intent intent = sendPoster();
		intent.putExtra("subject", "Share");
		startActivity(intent);
	}

	// no code for that service is here: the system's chooser shares the poster
	public void onPosterRenRen(View v) {
		startActivity(Intent.createChooser(sendPoster(), "人人网"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The MUSIC result goes to DiscoView whatever its result code; a SCAN result is used only
		// on RESULT_OK, and text that URLUtil.isNetworkUrl rejects only shows a toast.
		if (requestCode == MUSIC && topView instanceof DiscoView) {
			((DiscoView) topView).onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == SCAN && resultCode == RESULT_OK) {
			String text = data.getStringExtra("SCAN_RESULT");
			if (URLUtil.isNetworkUrl(text))
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			else
				Toast.makeText(this, R.string.STR_QR_INCORRECT, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the popup from the address kept under "popup_url" in the default preferences (by
	 * default R.string.popup_url, on this machine) and shows it over the baby.
	 */
	private void loadPopupLink() {
		final String url = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"popup_url", getString(R.string.popup_url));
		// The download blocks, so it runs off the UI thread; a null body (bad url, non-2xx reply
		// or read failure) ends the thread quietly.
		new Thread() {
			@Override
			public void run() {
				byte[] json = HttpSession.getByteArray(url);
				if (json == null)
					return;
				try {
					// The body is decoded as UTF-8; bad JSON is printed and dropped, and the view
					// is built on the UI thread.
					final PopupLink pop = new PopupLink(new JSONObject(new String(json, "UTF-8")));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							popupLink = new PopupLinkView(MainActivity.this);
							popupLink.setPopuplink(pop, topLayout);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void onPopupLinkClose(View v) {
		if (popupLink != null)
			popupLink.closeView(this);
		// Cleared even when no popup was open, so a second close does nothing.
		popupLink = null;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog alertDialog = null;
		// Only Exit builds a dialog; any other id returns null.
		switch (id) {
		case Exit:
			alertDialog = new AlertDialog.Builder(MainActivity.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.STR_EXIT)
					.setMessage(R.string.STR_EXIT_HINT)
					.setPositiveButton(R.string.STR_OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.this.finish();
						}
					})
					.setNegativeButton(R.string.STR_CANCEL, null).create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs whether the dialog was confirmed or cancelled and starts whatever
					// player MediaPlayerClass holds, which is never null.
					MediaPlayerClass.getInstance().getMP().start();
				}
			});
		}
		return alertDialog;
	}

	// Back closes the open view, else asks to exit.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topView != null)
				closeView();
			else
				showDialog(Exit);
			// Back is always consumed here, so the activity is left only through the exit dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
