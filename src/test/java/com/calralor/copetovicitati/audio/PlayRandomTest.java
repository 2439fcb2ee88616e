/*
 * Checks that tapping the random row plays one stored record, and that the playing mark goes to
 * the random row rather than to that record's own row. It then checks that finishing the clip
 * clears the mark. The chosen guid isn't known beforehand, so it is read back from AudioService
 * and looked up in DataStorage. The random origin is read from the service's current extras.
 */
package com.calralor.copetovicitati.audio;

import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.LineRandomAudioLayoutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayRandomTest {

	@Test
	public void randomRowPlaysSomeRecordAndShowsItselfPlaying() {
		TestHost.knowMedia();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		RecyclerView list = TestHost.pageList(main.get(), 0, R.id.entity_list);
		GUIdentifiableAdapter adapter = (GUIdentifiableAdapter) list.getAdapter();
		// The random row is the first child of the quotes list, so casting child 0 is enough.
		LineRandomAudioLayoutItem row = (LineRandomAudioLayoutItem) list.getChildAt(0);

		row.findViewById(R.id.audio_item).performClick();
		ServiceController<AudioService> service = TestHost.runStartedService();

		// Read only after the service runs, since the test doesn't fix which record gets picked.
		int guid = AudioService.getCurrentlyPlayingGuid();
		assertNotNull(DataStorage.getInstance().dajAudioZapisZaGuid(guid));
		assertTrue(AudioService.getCurrentlyPlayingExtras().getBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM));
		assertTrue(adapter.getGUIState(RandomItem.RANDOM_AUDIO_GUID, LineRandomAudioLayoutItem.GUI_STATE_PLAYING));
		// The played record's own row stays unmarked; the playing state is kept under the random
		// row's guid instead.
		assertFalse(adapter.getGUIState(guid, LineRandomAudioLayoutItem.GUI_STATE_PLAYING));

		TestHost.finishClip();
		assertFalse(adapter.getGUIState(RandomItem.RANDOM_AUDIO_GUID, LineRandomAudioLayoutItem.GUI_STATE_PLAYING));
		assertFalse(AudioService.isCurrentlyPlaying());
		service.destroy();
		main.destroy();
	}
}
