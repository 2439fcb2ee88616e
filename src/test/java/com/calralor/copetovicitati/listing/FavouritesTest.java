/*
 * Follows the favourites grid on the second main page through three stages: its predefined
 * contents, sorting by character name, and a new favourite added on the details screen. The sort
 * is applied in one MainActivity and expected again in a fresh one, so it must be kept across
 * activities. The helpers flatten the grid's adapter into records, guids and character names for
 * comparison.
 */
package com.calralor.copetovicitati.listing;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.details.AudioDetailsActivity;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void favouritesArePredefinedSortableAndFollowChanges() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		List<AudioZapis> shown = favourites(main);
		assertEquals(new HashSet<>(Arrays.asList(1, 14, 16, 17, 29, 30, 39, 51, 53, 72, 86, 92, 108, 133, 147, 171, 191)),
				new HashSet<>(guids(shown)));
		// This guards the later sort check: the grid starts in an order not sorted by name, so a
		// sorted result can only come from the sort.
		assertNotEquals(sorted(names(shown)), names(shown));

		((ViewPager) main.get().findViewById(R.id.main_pager)).setCurrentItem(1);
		// An item that the favourites page doesn't own is passed on, not refused.
		assertFalse(shadowOf(main.get()).clickMenuItem(android.R.id.home));
		shadowOf(main.get()).clickMenuItem(R.id.menu_favs_sort_character_name);
		assertEquals(sorted(names(shown)), names(favourites(main)));
		main.destroy();

		// The sort is kept, and a favourite added on the details screen joins the grid in that order.
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(sorted(names(shown)), names(favourites(again)));
		RecyclerView quotes = TestHost.pageList(again.get(), 0, R.id.entity_list);
		// Only laid-out rows can be clicked; the loop presses the one for guid 5.
		for(int i = 0; i < quotes.getChildCount(); i++) {
			View row = quotes.getChildAt(i);
			if(row instanceof LineAudioLayoutItem && ((LineAudioLayoutItem) row).getItemGuid() == 5) {
				row.findViewById(R.id.audio_item).performClick();
			}
		}
		// ButterKnife's click debouncing turns clicks back on through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Intent details = shadowOf(again.get()).getNextStartedActivity();
		ActivityController<AudioDetailsActivity> detailsScreen = Robolectric.buildActivity(AudioDetailsActivity.class, details).setup();
		// The favourite button toggles guid 5, which isn't among the 17 predefined guids, so it
		// becomes a favourite and the count rises to 18.
		detailsScreen.get().findViewById(R.id.details_audio_item_add_remove_favs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DataStorage.getInstance().isAudioZapisFavourited(DataStorage.getInstance().dajAudioZapisZaGuid(5)));
		List<AudioZapis> updated = favourites(again);
		assertTrue(guids(updated).contains(5));
		assertEquals(18, updated.size());
		// The new record is placed by the kept sort rather than appended at the end.
		assertEquals(sorted(names(updated)), names(updated));
		detailsScreen.destroy();
		again.destroy();
	}

	/** The records of the favourites grid, in order, without the random tile. */
	private static List<AudioZapis> favourites(ActivityController<MainActivity> main) {
		RecyclerView grid = TestHost.pageList(main.get(), 1, R.id.favourite_audio_zapisi_list);
		GUIdentifiableAdapter adapter = (GUIdentifiableAdapter) grid.getAdapter();
		List<AudioZapis> records = new ArrayList<>();
		// Walks the adapter's positions rather than the views on screen, so records that aren't
		// laid out are included, and any row that isn't a record is skipped.
		for(int i = 0; i < adapter.getItemCount(); i++) {
			GUIdentifiable item = adapter.getItem(i);
			if(item instanceof AudioZapis) records.add((AudioZapis) item);
		}
		return records;
	}

	private static List<Integer> guids(List<AudioZapis> records) {
		List<Integer> guids = new ArrayList<>();
		for(AudioZapis record : records) guids.add(record.getGuid());
		return guids;
	}

	private static List<String> names(List<AudioZapis> records) {
		List<String> names = new ArrayList<>();
		// Each record's character name, in grid order, is the sort key being checked.
		for(AudioZapis record : records) names.add(record.getLik().getIme());
		return names;
	}

	private static List<String> sorted(List<String> names) {
		List<String> sorted = new ArrayList<>(names);
		// A null comparator sorts by the strings' natural order.
		sorted.sort(null);
		return sorted;
	}
}
