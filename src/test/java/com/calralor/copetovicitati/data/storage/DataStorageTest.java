/*
 * Checks how DataStorage keeps favourites as a comma-separated guid list under the favs key of the
 * items_settings preferences. The first test shows that setting a record to the state it already
 * has writes nothing new. The second shows that a reload takes the saved list as it is, an empty
 * one included.
 */
package com.calralor.copetovicitati.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calralor.copetovicitati.data.AudioZapis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

	/**
	 * The 17 guids the storage starts with as favourites, in ascending order.
	 */
	private static final String PREDEFINED = "1,14,16,17,29,30,39,51,53,72,86,92,108,133,147,171,191";

	@Test
	public void settingAFavouriteStoresTheGuidListOnlyOnChange() {
		Context context = RuntimeEnvironment.getApplication();
		DataStorage storage = DataStorage.getInstance();
		assertEquals(PREDEFINED, favs(context));

		storage.setAudioZapisFavourited(context, storage.dajAudioZapisZaGuid(1), true);
		storage.setAudioZapisFavourited(context, storage.dajAudioZapisZaGuid(5), false);
		assertEquals(17, storage.getFavovaniAudioZapisi().size());
		assertEquals(PREDEFINED, favs(context));

		storage.setAudioZapisFavourited(context, storage.dajAudioZapisZaGuid(5), true);
		storage.setAudioZapisFavourited(context, storage.dajAudioZapisZaGuid(1), false);
		// Removing guid 1 drops the leading "1," and adding 5 appends ",5" after 191, so the list
		// keeps the order of the changes rather than being sorted.
		assertEquals(PREDEFINED.substring(2) + ",5", favs(context));
		assertFalse(storage.isAudioZapisFavourited(storage.dajAudioZapisZaGuid(1)));
	}

	@Test
	public void aStoredListSurvivesANewLoadEvenWhenEmpty() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DataStorage.getInstance().setAudioZapisFavourited(context, DataStorage.getInstance().dajAudioZapisZaGuid(14), false);
		DataStorage.init(context);
		assertEquals(16, DataStorage.getInstance().getFavovaniAudioZapisi().size());
		assertFalse(DataStorage.getInstance().isAudioZapisFavourited(DataStorage.getInstance().dajAudioZapisZaGuid(14)));

		for(AudioZapis favourite : DataStorage.getInstance().getFavovaniAudioZapisi()) {
			DataStorage.getInstance().setAudioZapisFavourited(context, favourite, false);
		}
		// With every favourite removed, the list is stored as an empty string, and the reload
		// below keeps it empty instead of falling back to the predefined list.
		assertEquals("", favs(context));
		DataStorage.init(context);
		assertTrue(DataStorage.getInstance().getFavovaniAudioZapisi().isEmpty());
	}

	private static String favs(Context context) {
		SharedPreferences settings = context.getSharedPreferences("items_settings", Context.MODE_PRIVATE);
		return settings.getString("favs", null);
	}
}
