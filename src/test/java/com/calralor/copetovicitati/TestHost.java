package com.calralor.copetovicitati;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calralor.copetovicitati.audio.AudioService;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: what Robolectric needs to play media, and running the service the
 * app asked for the way Android would.
 */
public final class TestHost {
	/** Length of every placeholder clip as Robolectric's media player sees it. */
	public static final int CLIP_MS = 10000;

	private TestHost() {
	}

	/** Robolectric's MediaPlayer refuses data sources it knows nothing about. */
	public static void knowMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
	}

	/**
	 * Creates AudioService for the intent the app last sent and lets its handler thread take the
	 * request: the clip is prepared and started, and only the start event reaches the main thread.
	 */
	public static ServiceController<AudioService> runStartedService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, intent).create();
		service.startCommand(0, 1);
		for(Looper looper : ShadowLooper.getAllLoopers()) {
			if(looper != Looper.getMainLooper()) shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/** Android stops a service on stopSelf(), or on stopSelf(id) when id is the start it got last. */
	public static boolean stoppedAsAndroidWould(ServiceController<?> service, int lastStartId) {
		ShadowService shadow = shadowOf(service.get());
		return shadow.isStoppedBySelf() && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == lastStartId);
	}

	/** A click, then the main looper: ButterKnife's click listeners take the next click only after it. */
	public static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the playing clip run to its end. */
	public static void finishClip() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
	}

	/** The list of the pager page (FragmentPagerAdapter tags pages with the pager id and position). */
	public static RecyclerView pageList(FragmentActivity activity, int position, int listId) {
		Fragment page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
		RecyclerView list = page.getView().findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 8000);
		return list;
	}
}
