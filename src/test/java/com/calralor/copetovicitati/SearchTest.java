/*
 * Checks that typing in the main screen's search field narrows each pager page. Setting the text
 * fires the field's watcher, MainActivity filters all three pages, and the test reads the guids
 * each page's adapter holds after TestHost.pageList lays the list out. records keeps only guids
 * from 1 to 99999, sorted, so the random row and group headers drop out; the episode page is
 * compared through guids unfiltered.
 */
package com.calralor.copetovicitati;

import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.gui.CopeEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchFieldFiltersThePages() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		CopeEditText search = main.get().findViewById(R.id.main_search);

		// setText alone drives the filter through onLetterInputted; nothing is submitted from the
		// keyboard.
		search.setText("kasni");
		assertEquals(Arrays.asList(29, 108), records(main, 0, R.id.entity_list));
		search.setText("zatvori");
		assertEquals(Arrays.asList(39), records(main, 0, R.id.entity_list));
		// The same query narrows the favourites page, so this expects guid 39 to be among the
		// stored favourites.
		assertEquals(Arrays.asList(39), records(main, 1, R.id.favourite_audio_zapisi_list));
		search.setText("идемо");
		assertEquals(Arrays.asList(5), records(main, 0, R.id.entity_list));

		search.setText("pruga");
		// Page 2 lists episodes, whose guids are 100000 and above, so they are read through guids
		// and not through records.
		assertEquals(Arrays.asList(100003), guids(main, 2, R.id.entity_list));
		search.setText("Duga zima");
		assertEquals(Arrays.asList(100002), guids(main, 2, R.id.entity_list));
		main.destroy();
	}

	private static List<Integer> guids(ActivityController<MainActivity> main, int page, int listId) {
		RecyclerView list = TestHost.pageList(main.get(), page, listId);
		return ((GUIdentifiableAdapter) list.getAdapter()).getItemsGuids();
	}

	/** The records shown on a page, without the random row and the group headers, by guid. */
	private static List<Integer> records(ActivityController<MainActivity> main, int page, int listId) {
		List<Integer> records = new ArrayList<>();
		for(int guid : guids(main, page, listId)) {
			// Guids of 0 or below, and of 100000 or above, are dropped before sorting.
			if(guid > 0 && guid < 100000) records.add(guid);
		}
		Collections.sort(records);
		return records;
	}
}
