/*
 * Walks the screens that come before the main one. The launcher opens the terms for a new baby,
 * and the main screen once the newborn flag is stored. The terms' button leads to the
 * instructions. The instructions' last page offers invite and start. The not-found screen leads
 * back to PlaySound. Each step checks which activity was started next and that the current one is
 * finishing. Back followed by the exit dialog's OK is tested on the terms and instructions
 * screens.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtara.babyVideoStatus.MediaPlayerClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BirthFlowTest {

	/**
	 * Returns the class of the next activity that a started, or null if it started none; each call
	 * uses up one started intent.
	 */
	static Class<?> next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	/** Back opens the exit dialog, and its OK button closes the screen. */
	static void backAndConfirm(Activity a) {
		// Closing resumes the shared player, here one that has played nothing yet: a real one then
		// reports an error, where Robolectric's would throw.
		MediaPlayer fresh = new MediaPlayer();
		shadowOf(fresh).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		MediaPlayerClass.getInstance().setMP(fresh);
		// The Back key must be reported as handled.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Idling runs whatever the click left on the main looper before the finishing check.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	/**
	 * Depth-first search in child order for the first Button; returns null when the subtree holds
	 * none.
	 */
	static Button firstButton(View v) {
		if (v instanceof Button)
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = firstButton(((ViewGroup) v).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void launcherOpensTheTermsForANewBabyAndMainForABornOne() {
		// With no newborn flag stored, the launcher treats the baby as new.
		Activity a = Robolectric.setupActivity(LoadActivity.class);
		assertEquals(TermsOfService.class, next(a));
		assertTrue(a.isFinishing());

		// commit writes synchronously, so the next launch already sees the flag.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(PlaySound.NEW_BORN, true).commit();
		a = Robolectric.setupActivity(LoadActivity.class);
		assertEquals(MainActivity.class, next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void acceptingTheTermsOpensTheInstructions() {
		TermsOfService a = Robolectric.setupActivity(TermsOfService.class);
		// android.R.id.content is the root of the activity's layout, so this clicks the first
		// button on the screen.
		firstButton(a.findViewById(android.R.id.content)).performClick();
		assertEquals(PregnancyInstru.class, next(a));
		assertTrue(a.isFinishing());

		backAndConfirm(Robolectric.setupActivity(TermsOfService.class));
	}

	private static int dot(LinearLayout dots, int i) {
		// Gives the drawable resource that the indicator dot at index i was made from.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void instructionsShowTheirPageAndTheLastPageLeadsOn() {
		PregnancyInstru a = Robolectric.setupActivity(PregnancyInstru.class);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.linearLayout_page);
		View invite = a.findViewById(R.id.imageView3), start = a.findViewById(R.id.imageView4);
		// Three dots, and the first one is marked as current at start.
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.dot1, dot(dots, 0));
		assertEquals(View.GONE, start.getVisibility());

		((Gallery) a.findViewById(R.id.gallery1)).setSelection(2, false);
		// setSelection(2, false) moves to the last page without animation; idling runs the pending
		// work before the dots and buttons are checked again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.dot0, dot(dots, 0));
		assertEquals(R.drawable.dot1, dot(dots, 2));
		assertEquals(View.VISIBLE, invite.getVisibility());
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals("邀请", ((Button) invite).getText().toString());
		assertEquals("开始", ((Button) start).getText().toString());

		invite.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		// The shared picture is the app's sharephoto drawable, addressed as an android.resource
		// uri.
		assertEquals(Uri.parse("android.resource://com.valtara/" + R.drawable.sharephoto),
				send.getParcelableExtra(Intent.EXTRA_STREAM));

		start.performClick();
		assertEquals(PlaySound.class, next(a));
		assertTrue(a.isFinishing());

		backAndConfirm(Robolectric.setupActivity(PregnancyInstru.class));
	}

	@Test
	public void notFoundSearchesAgain() {
		NotFound a = Robolectric.setupActivity(NotFound.class);
		// The screen's first button starts PlaySound and closes this screen.
		firstButton(a.findViewById(android.R.id.content)).performClick();
		assertEquals(PlaySound.class, next(a));
		assertTrue(a.isFinishing());
	}
}
