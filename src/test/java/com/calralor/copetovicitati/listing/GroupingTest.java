/*
 * Switches the quotes list from its default grouping to grouping by character through the menu. It
 * checks the new row order and the first header's text. It also checks that a freshly built
 * MainActivity still groups by character.
 */
package com.calralor.copetovicitati.listing;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupingTest {

	/** Random row, then Branislava's, Milutin's and Radovan's records under their headers. */
	private static final List<Integer> BY_CHARACTER = Arrays.asList(-10,
			200052, 5, 17, 39, 60, 92, 133, 191,
			200053, 14, 29, 51, 72, 108, 147,
			200051, 1, 16, 30, 53, 86, 120, 171);

	@Test
	public void groupingByCharacterRegroupsAndIsKept() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Under the default grouping, position 1 holds the first episode header, 100002.
		assertEquals(100002, (int) guids(main).get(1));

		shadowOf(main.get()).clickMenuItem(R.id.menu_group_likovi);
		assertEquals(BY_CHARACTER, guids(main));
		RecyclerView list = TestHost.pageList(main.get(), 0, R.id.entity_list);
		// Child 1 is the first header, so its separator text is the name of the first character
		// group.
		assertEquals("Branislava", ((TextView) list.getChildAt(1).findViewById(R.id.separator_item_text)).getText().toString());
		main.destroy();

		// A new activity reads the grouping choice back instead of starting from the default.
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(BY_CHARACTER, guids(again));
		again.destroy();
	}

	private static List<Integer> guids(ActivityController<MainActivity> main) {
		RecyclerView list = TestHost.pageList(main.get(), 0, R.id.entity_list);
		return ((GUIdentifiableAdapter) list.getAdapter()).getItemsGuids();
	}
}
