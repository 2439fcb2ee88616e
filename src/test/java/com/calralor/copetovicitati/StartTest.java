/*
 * Checks the launcher end to end. The manifest's launch intent must name MainActivity, and the
 * pager must offer three pages with these titles. The first page's list must start with the random
 * row and hold exactly 3 group headers and 20 records, with every item laid out as an attached
 * row.
 */
package com.calralor.copetovicitati;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsThreePagesAndAllQuotesGrouped() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();

		PagerAdapter pages = ((ViewPager) main.get().findViewById(R.id.main_pager)).getAdapter();
		assertEquals(3, pages.getCount());
		// The titles are compared with the default string resources.
		assertEquals("Svi citati", pages.getPageTitle(0));
		assertEquals("Favoriti", pages.getPageTitle(1));
		assertEquals("Epizode", pages.getPageTitle(2));

		RecyclerView list = TestHost.pageList(main.get(), 0, R.id.entity_list);
		GUIdentifiableAdapter adapter = (GUIdentifiableAdapter) list.getAdapter();
		List<Integer> guids = adapter.getItemsGuids();
		// Index 0 of the adapter is the random row.
		assertEquals(RandomItem.RANDOM_AUDIO_GUID, (int) guids.get(0));
		assertTrue(guids.containsAll(Arrays.asList(100001, 100002, 100003)));
		assertTrue(guids.containsAll(Arrays.asList(1, 5, 14, 16, 17, 29, 30, 39, 51, 53, 60, 72, 86, 92,
				108, 120, 133, 147, 171, 191)));
		// 1 random row + 3 headers + 20 records = 24. Together with the containsAll checks, this
		// leaves no room for any other guid.
		assertEquals(1 + 3 + 20, guids.size());
		// pageList lays the list out 8000 px tall, so all 24 items are expected to be attached
		// rows at once.
		assertEquals(guids.size(), list.getChildCount());
		main.destroy();
	}
}
