/*
 * Opens an episode's details from its tile on the third main page. It checks the title, the
 * records listed for the episode and the video fragment's content. It also checks that the screen
 * refuses to start without an episode guid.
 */
package com.calralor.copetovicitati.details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.EpizodaSquareLayoutItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailsActivityTest {

	@Test
	public void episodeTapShowsTitleRecordsAndCuedVideo() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		RecyclerView grid = TestHost.pageList(main.get(), 2, R.id.entity_list);
		EpizodaSquareLayoutItem tile = null;
		// Every child of this grid is cast to an episode tile, and the scan stops at the one with
		// guid 100002.
		for(int i = 0; tile == null; i++) {
			EpizodaSquareLayoutItem child = (EpizodaSquareLayoutItem) grid.getChildAt(i);
			if(child.getItemGuid() == 100002) tile = child;
		}
		TestHost.tap(tile.findViewById(R.id.epizoda_square_item));
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<EpisodeDetailsActivity> episode = Robolectric.buildActivity(EpisodeDetailsActivity.class, started).setup();
		EpisodeDetailsActivity activity = episode.get();

		assertEquals("Dugačka zima", ((TextView) activity.findViewById(R.id.episode_title)).getText().toString());
		RecyclerView records = activity.findViewById(R.id.episode_container);
		// These are the same seven records, in the same order, that follow header 100002 in the
		// grouped quotes list.
		assertEquals(Arrays.asList(39, 51, 53, 60, 72, 86, 92), ((GUIdentifiableAdapter) records.getAdapter()).getItemsGuids());
		// The video fragment's view is read as a TextView, so its text identifies the cued video.
		TextView player = (TextView) activity.getFragmentManager()
				.findFragmentById(R.id.details_audio_item_youtube_fragment).getView();
		assertEquals("Qw8Er2Ty6Ui", player.getText().toString());
		episode.destroy();
		main.destroy();
	}

	@Test
	public void noEpisodeGuidThrows() {
		// Building with no intent extras fails during setup, with exactly this message.
		RuntimeException thrown = assertThrows(RuntimeException.class,
				() -> Robolectric.buildActivity(EpisodeDetailsActivity.class).setup());
		assertEquals("Missing episode guid!", thrown.getMessage());
	}
}
