/*
 * Drives the PlaySound screen under Robolectric, with a scripted microphone and a listener on
 * every AudioTrack write standing in for the audio hardware. `start` installs both, adds an
 * accelerometer and opens the screen; it must run before any other step, and `tearDown` undoes it.
 * The tests then push sensor events and native audio notifications by hand, then poll the main
 * looper with `await` until the expected state appears. They cover four paths: shakes start the
 * tone, a tone heard opens MainActivity, silence opens NotFound, and a microphone that cannot
 * start closes the screen.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Robolectric's audio shadows fire no position callbacks: the tests post the AudioTrack marker
 * and the AudioRecord notifications as the native side does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySoundTest {
	/**
	 * One entry per AudioTrack write, in write order, so index 0 is the first tone played in the
	 * test.
	 */
	private final List<AudioTrack> tracks = new ArrayList<AudioTrack>();
	/**
	 * Byte length of each write, kept parallel to `tracks`; a length divided by 88200 gives the
	 * seconds of 16-bit audio at 44.1 kHz.
	 */
	private final List<Integer> toneBytes = new ArrayList<Integer>();
	/**
	 * The listener list lives in a static shadow, so `tearDown` removes this listener again;
	 * otherwise writes from later tests would land in this instance's lists.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener played = (t, data, f) -> {
		tracks.add(t);
		toneBytes.add(data.length);
	};
	/**
	 * Counts calls to `readInShortArray` across the whole test; a value above zero shows that a
	 * reader has pulled samples from the microphone.
	 */
	private final AtomicInteger reads = new AtomicInteger();
	/**
	 * Set from whichever thread constructs the AudioRecord and read by the polling test thread, so
	 * it is volatile.
	 */
	private volatile AudioRecord recorder;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;
	private ActivityController<PlaySound> controller;
	private PlaySound activity;

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(played);
		controller.destroy();
	}

	/** Opens the screen with a microphone that hears an 18 kHz tone, or silence. */
	private void start(final boolean tone) {
		// Sample index that keeps counting across reads, so the sine stays continuous from one
		// buffer to the next; 18000/44100 is about 0.41 of a cycle per sample, and the amplitude
		// of 20000 stays within the short range.
		final AtomicInteger n = new AtomicInteger();
		// The provider runs once per AudioRecord created and captures that record, so `recorder`
		// always holds the latest one.
		ShadowAudioRecord.setSourceProvider(r -> {
			recorder = r;
			return new ShadowAudioRecord.AudioRecordSource() {
				public int readInShortArray(short[] a, int off, int size, boolean blocking) {
					for (int i = 0; i < size; i++)
						a[off + i] = tone ? (short) (20000 * Math.sin(2 * Math.PI * 18000 * n.getAndIncrement() / 44100)) : 0;
					reads.incrementAndGet();
					return size;
				}
			};
		});
		ShadowAudioTrack.addAudioDataListener(played);
		controller = Robolectric.buildActivity(PlaySound.class);
		// The sensor is added before `setup()`, so the screen can find the accelerometer when it
		// registers its listener.
		sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		activity = controller.setup().get();
	}

	// polls the main looper until done; ShareTest waits for the microblog stand-in's thread with it
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s, before the final assert fails; idling the main
		// looper on each round delivers anything that background threads posted to it.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * `postEventFromNative` is the private static entry the native audio layer calls; it takes a
	 * weak reference to the track or record and posts `what` to that object's handler, and the
	 * idle delivers it at once.
	 */
	private static void nativeEvent(Object target, int what) throws Exception {
		Method m = target.getClass().getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class,
				int.class, Object.class);
		m.setAccessible(true);
		m.invoke(null, new WeakReference<Object>(target), what, 0, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Delivers one reading to every listener registered with the shadow sensor manager.
	 */
	private void shake(float x, float y, float z) {
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	@Test
	public void twentyStrongShakesThenTheNextStartsTheToneAndItsEndTheRecording() throws Exception {
		start(false);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Opening the screen raises the music stream to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shake(0, 0, 9.8f); // resting: gravity alone is no shake
		// Twenty strong shakes along y are still not enough to start the tone.
		for (int i = 0; i < 20; i++)
			shake(0, 9, 0);
		// The pause and idle give any delayed start a chance to appear before the test asserts
		// that nothing has played.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toneBytes.isEmpty());
		assertTrue(sensors.hasListener(activity));

		// The twenty-first strong shake starts the tone and unregisters the screen from the
		// sensor.
		shake(11, 0, 0);
		assertFalse(sensors.hasListener(activity));
		await(() -> !toneBytes.isEmpty());
		int bytes = toneBytes.get(0); // 2 to 6 s of 16-bit samples at 44.1 kHz
		// For example, 3 s is 264600 bytes; the modulo check requires a whole number of seconds.
		assertTrue(bytes % 88200 == 0 && bytes >= 2 * 88200 && bytes <= 6 * 88200);

		nativeEvent(tracks.get(0), 3); // the tone's marker
		// The tone's marker starts the recording; the test waits until the reader thread has
		// actually read samples.
		await(() -> recorder != null && reads.get() > 0);
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, recorder.getRecordingState());
		nativeEvent(recorder, 2); // recording's marker: the tone again, the recording stops
		await(() -> toneBytes.size() == 2 && recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);

		BirthFlowTest.backAndConfirm(activity);
	}

	@Test
	public void aToneHeardFindsTheBabyAndOpensMainAfterFiveSeconds() throws Exception {
		start(true);
		// Starts recording directly, without the shake sequence.
		activity.startRecord();
		await(() -> recorder != null && reads.get() > 0);
		// Timestamp taken before the find, so the five-second check below covers the whole delay
		// after it.
		long found = System.currentTimeMillis();
		nativeEvent(recorder, 3); // periodic notification
		await(() -> recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
		// After a find, a 10 s tone plays: 2 × 10 × 44100 = 882000 bytes.
		await(() -> toneBytes.contains(2 * 10 * 44100));
		// Nothing is opened straight after the tone; MainActivity follows only after the delay.
		assertNull(shadowOf(activity).peekNextStartedActivity());

		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - found >= 5000);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class, shadowOf(main).getIntentClass());
		assertTrue(main.getBooleanExtra("first_time", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PlaySound.NEW_BORN, false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void silenceUntilTheWindowEndsOpensNotFound() throws Exception {
		start(false);
		activity.startRecord();
		await(() -> recorder != null && reads.get() > 0);
		// With silence, the periodic check finds nothing and the recording continues.
		nativeEvent(recorder, 3);
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, recorder.getRecordingState());
		// The marker ends this recording without a find, and the screen keeps waiting.
		nativeEvent(recorder, 2);
		await(() -> recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// The window is 100 sleeps of 600 ms; cutting each short runs it out at once.
		PrintStream err = System.err;
		// Standard error is discarded while the threads are interrupted, and the `finally` block
		// restores it even if interrupting throws.
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		try {
			// Picks out threads whose class is nested in PlaySound and interrupts each one
			// repeatedly until it dies, since a single interrupt cuts short only the sleep it
			// hits.
			for (Thread t : Thread.getAllStackTraces().keySet())
				while (t.getClass().getEnclosingClass() == PlaySound.class && t.isAlive()) {
					t.interrupt();
					Thread.sleep(1);
				}
		} finally {
			System.setErr(err);
		}
		assertEquals(NotFound.class, shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass());
		assertTrue(activity.isFinishing());
	}

	/** A microphone that another app holds: recording does not start. */
	@Implements(AudioRecord.class)
	public static class BusyMicrophone {
		@Implementation
		protected static int native_get_min_buff_size(int rate, int channels, int format) {
			return 4096;
		}

		@Implementation
		protected int native_start(int event, int session) {
			return AudioRecord.ERROR;
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aRecordingThatCannotStartClosesTheScreenAndStopsReading() throws Exception {
		start(false);
		activity.startRecord();
		await(() -> activity.isFinishing());
		// The reading loop has ended once no live thread has a `getSamples` frame on its stack.
		await(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(s -> Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("getSamples"))));
	}
}
