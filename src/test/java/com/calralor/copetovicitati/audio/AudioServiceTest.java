/*
 * Runs AudioService under Robolectric and records the events it posts on the default EventBus as
 * short strings such as "started 1" or "completed 1 true". Each test asks for playback through
 * AudioService's static helpers and lets TestHost create the service and drain its loopers. It
 * then checks the event order, the playing state, and whether Android would have stopped the
 * service. Every clip lasts TestHost.CLIP_MS, so finishClip runs the playing clip to its end.
 */
package com.calralor.copetovicitati.audio;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.calralor.copetovicitati.TestHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because events may be added from more than one thread.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void listen() {
		// knowMedia has to run before any clip is prepared, or the shadow media player rejects the
		// data source.
		TestHost.knowMedia();
		EventBus.getDefault().register(this);
	}

	@After
	public void stopListening() {
		// The default EventBus outlives a single test, so unregistering keeps this instance from
		// collecting events posted by later tests.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onStarted(AudioPlayStartedEvent event) {
		events.add("started " + event.getAudioZapis().getGuid());
	}

	@Subscribe
	public void onCompleted(AudioPlayCompletedEvent event) {
		events.add("completed " + event.getAudioZapis().getGuid() + " " + event.isSuccess());
	}

	@Test
	public void unknownGuidPlaysNothingAndPostsNothing() {
		// A guid with no matching record must leave nothing playing and post no event.
		AudioService.playAudioZapis(app, 99999);
		ServiceController<AudioService> service = TestHost.runStartedService();
		assertFalse(AudioService.isCurrentlyPlaying());
		assertEquals(Collections.emptyList(), events);
		service.destroy();
	}

	@Test
	public void secondRequestEndsTheFirstAndPlaysTheSecond() {
		AudioService.playAudioZapis(app, 1);
		ServiceController<AudioService> service = TestHost.runStartedService();
		AudioService.playAudioZapis(app, 5);
		// The second start gets start id 2, and withIntent hands the service the intent that
		// playAudioZapis just sent.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		// Every looper, the main one included, is drained, so the handler thread takes the second
		// request and its events reach the list.
		for(Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();

		// The first clip is reported as completed with success before the second one starts.
		assertEquals(Arrays.asList("started 1", "completed 1 true", "started 5"), events);
		assertEquals(5, AudioService.getCurrentlyPlayingGuid());
		TestHost.finishClip();
		assertEquals("completed 5 true", events.get(3));
		service.destroy();
	}

	@Test
	public void aClipEndingWhileTheNextRequestWaitsKeepsTheServiceForIt() throws InterruptedException {
		AudioService.playAudioZapis(app, 1);
		ServiceController<AudioService> service = TestHost.runStartedService();
		Looper handlerThread = null;
		for(Looper looper : ShadowLooper.getAllLoopers()) {
			// The service's handler thread is found by its thread name.
			if(looper.getThread().getName().equals("Cope audio player")) handlerThread = looper;
		}
		CountDownLatch busy = new CountDownLatch(1);
		// The posted task blocks the handler thread, so the request with start id 2 waits in its
		// queue while clip 1 runs out.
		new Handler(handlerThread).post(() -> {
			try {
				busy.await();
			} catch(InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		try {
			AudioService.playAudioZapis(app, 5);
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
			TestHost.finishClip();
			// Start 2 has not been handled yet, so the service must not have stopped the way
			// Android would for id 2.
			assertFalse(TestHost.stoppedAsAndroidWould(service, 2));
		} finally {
			// Releasing the latch in finally means the handler thread is never left blocked if an
			// assertion fails.
			busy.countDown();
		}
		shadowOf(handlerThread).idle();
		assertEquals(Arrays.asList("started 1", "completed 1 true", "started 5"), events);
		TestHost.finishClip();
		// Once clip 5 ends, the stop matches the last start id, 2.
		assertTrue(TestHost.stoppedAsAndroidWould(service, 2));
		service.destroy();
	}

	@Test
	public void aClipThatFailsToLoadEndsTheWidgetsForegroundService() {
		// Every file-descriptor data source maps to "clip", so the exception added below applies
		// to whatever file the service opens.
		DataSource.setFileDescriptorTransform((fd, offset) -> "clip");
		ShadowMediaPlayer.addException(DataSource.toDataSource("clip"), new IOException("unreadable"));
		AudioService.playAudioZapisFromWidget(app, 1);
		ServiceController<AudioService> service = TestHost.runStartedService();

		assertEquals(Collections.singletonList("completed 1 false"), events);
		assertFalse(AudioService.isCurrentlyPlaying());
		// The widget request runs as a foreground service; after the failed load, the foreground
		// state ends and the service stops for start id 1.
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertTrue(TestHost.stoppedAsAndroidWould(service, 1));
		service.destroy();
	}

	@Test
	public void playCountersAddUpOverTwoPlays() {
		// A fresh service is created for each play, and the counters carry over between them
		// through SharedPreferences.
		for(int i = 0; i < 2; i++) {
			AudioService.playAudioZapis(app, 14);
			ServiceController<AudioService> service = TestHost.runStartedService();
			TestHost.finishClip();
			service.destroy();
		}
		SharedPreferences counters = app.getSharedPreferences(AudioService.PREFS_FILENAME_TIMES_PLAYED, Context.MODE_PRIVATE);
		// Each key is a prefix followed by the guid, such as "times_played_14", and both counters
		// reach 2 after two plays.
		assertEquals(2, counters.getInt("times_played_14", 0));
		assertEquals(2, counters.getInt("times_played_temp_14", 0));
	}
}
