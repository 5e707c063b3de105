/*
 * Runs the DownloadManager2 singleton against files served by SdkServer and checks three things:
 * the written file, the order of callback events and the Range headers the server recorded for
 * each path. setUp registers recorder as a listener and tearDown removes it, so each test sees
 * only its own events. await reads events while callbacks add to it, which is why the list is
 * synchronized. pauseMidway is the shared first half of the resume tests. The last test uses
 * TaskQueue directly, with Probe tasks blocked on latches, to see the order in which queued tasks
 * are taken.
 */
package com.garnorio.ccpay.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnorio.ccpay.http.PrioritizedTask;
import com.garnorio.ccpay.sdk.CCPaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

	/**
	 * 200 KB is enough that a slow download can be paused partway through.
	 */
	private static final byte[] FILE = new byte[200 * 1024];
	private static SdkServer server;

	/**
	 * Each callback appends one word, so a test can compare the whole sequence.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final DownloadCallback recorder = new DownloadCallback() {
		public void onError(DownloadInfo i, String s) { events.add("error " + s); }
		public void onStart(DownloadInfo i) { events.add("start"); }
		public void onProgress(DownloadInfo i) { events.add("progress"); }
		public void onCompleted(DownloadInfo i) { events.add("completed"); }
		public void onPaused(DownloadInfo i) { events.add("paused"); }
		public void onAdded(DownloadInfo i) { events.add("added"); }
		public void onCancelled(DownloadInfo i) { events.add("cancelled"); }
	};
	private File dir;

	/** The server stand-in offers FILE under /files/ (with Range; /files/slow/ sends it slowly). */
	@BeforeClass
	public static void startServer() throws Exception {
		for (int i = 0; i < FILE.length; i++) {
			// Fills the buffer with varied bytes, e.g. index 1 gives 31, so bytes written at the
			// wrong offset make assertArrayEquals fail.
			FILE[i] = (byte) (i * 31 + i / 251);
		}
		server = SdkServer.start();
		for (String path : new String[] {"/files/game.apk", "/files/next.apk", "/files/slow/resume.apk",
				"/files/slow/whole/resume.apk", "/files/slow/twice.apk"}) {
			// Every path serves the same bytes; the slow paths are the ones paused in the resume
			// tests.
			server.files.put(path, FILE);
		}
	}

	@Before
	public void setUp() {
		// The manager needs the SDK set up with the application before any task is added.
		CCPaySdk.getInstance().initApplication(RuntimeEnvironment.getApplication());
		dir = RuntimeEnvironment.getApplication().getFilesDir();
		DownloadManager2.getInstance().addListener(recorder);
	}

	@After
	public void tearDown() {
		DownloadManager2.getInstance().removeListener(recorder);
	}

	private boolean add(String url, String name) {
		return DownloadManager2.getInstance().addTask(name, "com.example." + name, url, null,
				new File(dir, name + ".apk").getPath(), "test", FILE.length);
	}

	private void await(String event) throws InterruptedException {
		// Waits up to 500 × 20 ms = 10 s; the assertion message lists the events seen if the event
		// never came.
		for (int i = 0; i < 500 && !events.contains(event); i++) {
			Thread.sleep(20);
		}
		assertTrue(event + " in " + events, events.contains(event));
	}

	@Test
	public void addTaskDownloadsIntoTheDestinationAndAgainOnceItCompleted() throws Exception {
		assertTrue(add(server.url() + "/files/game.apk", "game"));
		await("completed");
		assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "game.apk").toPath()));
		// The number of progress events depends on timing, so only the other events are compared.
		events.removeAll(Collections.singleton("progress"));
		assertEquals(Arrays.asList("added", "start", "completed"), events);
		// A new task asks for the file from byte 0.
		assertEquals(Arrays.asList("bytes=0-"), server.ranges.get("/files/game.apk"));
		DownloadInfo saved = DownloadManager2.getInstance().getCurrentTask();
		// This is the state the saved task holds once completed has fired.
		assertEquals(3, saved.state);
		assertEquals(FILE.length, saved.currentBytes);

		events.clear();
		add(server.url() + "/files/game.apk", "game");
		await("completed");
		// Adding the same URL after it completed starts a new download from byte 0, not a resume.
		assertEquals(Arrays.asList("bytes=0-", "bytes=0-"), server.ranges.get("/files/game.apk"));
		assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "game.apk").toPath()));
	}

	/** Starts the download, pauses it midway and returns the byte count saved then. */
	private int pauseMidway(String url, String name) throws Exception {
		assertTrue(add(url, name));
		await("start");
		// Gives the slow transfer time to write some bytes before the pause.
		Thread.sleep(200);
		final List<String> pause = Collections.synchronizedList(new ArrayList<String>());
		DownloadManager2.getInstance().pauseTask(url, new PauseListener() {
			public void onPausing() { pause.add("pausing"); }
			public void onPaused() { pause.add("paused"); }
		});
		await("paused");
		assertEquals(Arrays.asList("pausing", "paused"), pause);
		DownloadInfo saved = DownloadManager2.getInstance().getCurrentTask();
		assertEquals(4, saved.state);
		// The pause must land strictly between the first and the last byte, and the count saved
		// must equal what is on disk.
		assertTrue(saved.currentBytes > 0 && saved.currentBytes < FILE.length);
		assertEquals(saved.currentBytes, new File(dir, name + ".apk").length());
		return saved.currentBytes;
	}

	@Test
	public void pausedTaskResumesFromTheSavedByteCount() throws Exception {
		String url = server.url() + "/files/slow/resume.apk";
		int saved = pauseMidway(url, "resume");
		// Adding a paused URL returns false because it continues the existing task instead of
		// creating one.
		assertFalse("resumed, not new", add(url, "resume"));
		await("completed");
		// The second request resumes at the exact byte count saved when the download was paused.
		assertEquals(Arrays.asList("bytes=0-", "bytes=" + saved + "-"), server.ranges.get("/files/slow/resume.apk"));
		assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "resume.apk").toPath()));
	}

	@Test
	public void resumingFromAServerWithoutRangeWritesTheWholeFileFromItsStart() throws Exception {
		String url = server.url() + "/files/slow/whole/resume.apk";
		// Per the test name, this path's server does not honour Range, so the manager must rewrite
		// from offset 0 rather than append after the saved bytes.
		pauseMidway(url, "whole");
		add(url, "whole");
		await("completed");
		assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "whole.apk").toPath()));
	}

	@Test
	public void secondAddOfTheSameUrlIsIgnored() throws Exception {
		String url = server.url() + "/files/slow/twice.apk";
		assertTrue(add(url, "twice"));
		// While the first task is still running, a second add of the same URL returns false and
		// sends no second request.
		assertFalse(add(url, "twice"));
		await("completed");
		assertEquals(1, server.ranges.get("/files/slow/twice.apk").size());
		assertEquals(1, Collections.frequency(events, "added"));
	}

	@Test
	public void unreachableUrlReportsErrorAndTheNextUrlIsDownloadedInstead() throws Exception {
		// Binding an ephemeral port and closing it again leaves a local port that nothing listens
		// on.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		add("http://127.0.0.1:" + port + "/none.apk", "none");
		await("error 网络异常");
		// The failed task is left in this state after the error is reported.
		assertEquals(5, DownloadManager2.getInstance().getCurrentTask().state);

		// A failed task must not block the next URL from being accepted and downloaded.
		assertTrue(add(server.url() + "/files/next.apk", "next"));
		await("completed");
		assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "next.apk").toPath()));
	}

	/** 任务执行时记下自己的优先级，然后等 gate */
	private static class Probe extends PrioritizedTask {
		final int priority;
		final CountDownLatch gate;
		final List<Integer> ran;

		Probe(int priority, CountDownLatch gate, List<Integer> ran) {
			this.priority = priority;
			this.gate = gate;
			this.ran = ran;
		}

		public int getPriority() {
			return priority;
		}

		/**
		 * Records its priority before blocking, so ran shows start order rather than finish order.
		 * It waits at most 10 s and then reports false.
		 */
		public boolean execute() {
			ran.add(priority);
			try {
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return false;
		}
	}

	@Test
	public void higherPriorityRunsFirst() throws Exception {
		List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
		// hold keeps two workers busy for the whole test, first releases the third on demand, and
		// open has count 0 so later probes return at once.
		CountDownLatch hold = new CountDownLatch(1), first = new CountDownLatch(1), open = new CountDownLatch(0);
		TaskQueue queue = TaskQueue.getInstance();
		try {
			// 占住三个工作线程，只放开其中一个
			queue.enqueue(new Probe(9, hold, ran));
			queue.enqueue(new Probe(9, hold, ran));
			queue.enqueue(new Probe(9, first, ran));
			// Waits until all three blockers are running before queuing the rest, so those three
			// must queue instead of starting.
			for (int i = 0; i < 250 && ran.size() < 3; i++) {
				Thread.sleep(20);
			}
			queue.enqueue(new Probe(1, open, ran));
			queue.enqueue(new Probe(5, open, ran));
			queue.enqueue(new Probe(3, open, ran));
			// Freeing one worker makes it take the queued probes one by one, and ran must show
			// them in order 5, 3, 1, not in the order they were added.
			first.countDown();
			for (int i = 0; i < 250 && ran.size() < 6; i++) {
				Thread.sleep(20);
			}
			assertEquals(Arrays.asList(9, 9, 9, 5, 3, 1), ran);
		} finally {
			// Releases the two blocked workers even if the assertion failed, so the queue is not
			// left busy.
			hold.countDown();
		}
	}
}
