/*
 * Drives a quote row's play button in a Robolectric-built main activity, runs the service the
 * click started, then ends the clip. It checks that the playing state is cleared and that the play
 * is counted once. The result is read from three places: the adapter's GUI state, AudioService's
 * static current-play accessors and the times-played preferences. TestHost supplies the media
 * setup, page lookup, service start and clip end, in the order the test calls them.
 */
package com.calralor.copetovicitati.audio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayQuoteTest {

	@Test
	public void playButtonPlaysTheRecordAndCountsIt() {
		TestHost.knowMedia();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		RecyclerView list = TestHost.pageList(main.get(), 0, R.id.entity_list);
		GUIdentifiableAdapter adapter = (GUIdentifiableAdapter) list.getAdapter();
		LineAudioLayoutItem row = null;
		// Stops at the first child that is a quote row, skipping the other row types the page
		// shows before it.
		for(int i = 0; row == null; i++) {
			if(list.getChildAt(i) instanceof LineAudioLayoutItem) row = (LineAudioLayoutItem) list.getChildAt(i);
		}
		int guid = row.getItemGuid();

		row.findViewById(R.id.audio_item_play_button_clickable_container).performClick();
		// The assertions below read state set while the started service runs, so the service is
		// run before them.
		ServiceController<AudioService> service = TestHost.runStartedService();

		assertTrue(adapter.getGUIState(guid, LineAudioLayoutItem.GUI_STATE_PLAYING));
		assertEquals(guid, AudioService.getCurrentlyPlayingGuid());

		TestHost.finishClip();
		assertFalse(adapter.getGUIState(guid, LineAudioLayoutItem.GUI_STATE_PLAYING));
		assertFalse(AudioService.isCurrentlyPlaying());
		// One finished play stores 1 under the key built from the guid; 0 is what is read when
		// that key is absent.
		assertEquals(1, main.get().getSharedPreferences(AudioService.PREFS_FILENAME_TIMES_PLAYED, Context.MODE_PRIVATE)
				.getInt("times_played_" + guid, 0));
		service.destroy();
		main.destroy();
	}
}
