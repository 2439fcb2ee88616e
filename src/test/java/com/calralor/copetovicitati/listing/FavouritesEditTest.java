/*
 * Opens the favourites editor from the main menu and taps an unchecked record. It checks that the
 * change reaches every place that shows favourites: DataStorage, the saved preferences list, the
 * editor's checked state and the favourites grid of the still-running main activity.
 */
package com.calralor.copetovicitati.listing;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesEditTest {

	@Test
	public void tapTogglesAFavouriteAndTheGridFollows() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(main.get()).clickMenuItem(R.id.menu_main_edit_favs);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(FavouritesEditActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<FavouritesEditActivity> edit = Robolectric.buildActivity(FavouritesEditActivity.class, intent).setup();

		RecyclerView list = edit.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
				.getView().findViewById(R.id.audio_zapis_filter_list_list);
		// RecyclerView creates child rows only after a measure and layout pass, which the test
		// drives itself. The tall 8000-pixel height lets rows further down the list, such as guid
		// 5, get a view.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 8000);
		GUIdentifiableAdapter adapter = (GUIdentifiableAdapter) list.getAdapter();
		// Guid 1 starts checked because it is among the predefined favourites, and 5 starts
		// unchecked because it isn't.
		assertTrue(adapter.getGUIState(1, LineAudioLayoutItem.GUI_STATE_CHECKED));
		assertFalse(adapter.getGUIState(5, LineAudioLayoutItem.GUI_STATE_CHECKED));

		// Clicks every laid-out row whose guid is 5; rows of other types are skipped by the
		// instanceof check.
		for(int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if(row instanceof LineAudioLayoutItem && ((LineAudioLayoutItem) row).getItemGuid() == 5) {
				row.findViewById(R.id.audio_item).performClick();
			}
		}
		// ButterKnife's click debouncing turns clicks back on through the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(DataStorage.getInstance().isAudioZapisFavourited(DataStorage.getInstance().dajAudioZapisZaGuid(5)));
		String stored = edit.get().getSharedPreferences("items_settings", Context.MODE_PRIVATE).getString("favs", "");
		// Split on commas so that only a whole guid 5 counts.
		assertTrue(Arrays.asList(stored.split(",")).contains("5"));
		assertTrue(adapter.getGUIState(5, LineAudioLayoutItem.GUI_STATE_CHECKED));
		// This is page 1 of the main activity built earlier, so the grid must pick up the change
		// without being rebuilt.
		RecyclerView grid = TestHost.pageList(main.get(), 1, R.id.favourite_audio_zapisi_list);
		assertTrue(((GUIdentifiableAdapter) grid.getAdapter()).getItemsGuids().contains(5));
		edit.destroy();
		main.destroy();
	}
}
