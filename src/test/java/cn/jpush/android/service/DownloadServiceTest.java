/*
 * Tests the download service under Robolectric. A handled intent without a task shows no toast. An
 * intent carrying a task is stopped at the storage check: the toast text equals the current
 * external storage state, and the task is not queued. resumeTasks starts the service again with
 * the resumable queued task as an extra and leaves the non-resumable one in the queue. The
 * pendingTasks queue is static, so both tests share it.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.jpush.android.data.DownloadTask;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The service's string table is hidden (all empty): no storage state matches the one it wants. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a task whose url is a file url made from the id; the resumable flag decides whether
	 * resumeTasks restarts it.
	 */
	private static DownloadTask task(String messageId, boolean resumable) {
		DownloadTask task = new DownloadTask();
		task.messageId = messageId;
		task.url = "file:///sdcard/" + messageId + ".apk";
		task.resumable = resumable;
		return task;
	}

	/**
	 * Without this clear, tasks queued by one test would still be in the static queue for the next
	 * test's hasPendingTasks checks.
	 */
	@After
	public void clearPending() {
		DownloadService.pendingTasks.clear();
	}

	@Test
	public void aTaskIsStoppedByTheStorageCheckWhichTellsTheUserAndNoTaskDoesNothing() {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		service.onHandleIntent(new Intent(app, DownloadService.class));
		// Idling the main looper runs anything the service posted there before the toast is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		// The task goes in as a Serializable extra under strings[1], the same index the resume
		// test reads the restarted task from.
		service.onHandleIntent(new Intent(app, DownloadService.class).putExtra(DownloadService.strings[1], task("7", false)));
		shadowOf(Looper.getMainLooper()).idle();
		// The expected text is read from Environment rather than written out, so it follows
		// whatever state Robolectric reports.
		assertEquals(Environment.getExternalStorageState(), ShadowToast.getTextOfLatestToast());
		assertFalse(DownloadService.hasPendingTasks());
	}

	@Test
	public void resumeTasksRestartsTheResumableTasksAndKeepsTheOthersPending() {
		DownloadTask paused = task("1", true);
		DownloadTask running = task("2", false);
		DownloadService.pendingTasks.offer(paused);
		DownloadService.pendingTasks.offer(running);
		assertTrue(DownloadService.hasPendingTasks());

		DownloadService.resumeTasks(app);
		// getNextStartedService removes each intent it returns, so the null two lines down shows
		// that only one start happened.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		assertEquals(paused, started.getSerializableExtra(DownloadService.strings[1]));
		assertNull(shadowOf(app).getNextStartedService());
		// Copying the queue keeps its order; the non-resumable task must be the only one left.
		assertEquals(Arrays.asList(running), new ArrayList(DownloadService.pendingTasks));
		assertTrue(DownloadService.hasPendingTasks());
	}
}
