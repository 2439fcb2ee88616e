/*
 * Builds the quotes adapter directly, without an activity, and checks the guid order it produces
 * under grouping, filtering and regrouping. getItemsGuids gives the flat row order: the header
 * entity's -10 comes first, then each group's header guid followed by its records.
 */
package com.calralor.copetovicitati.entity;

import android.content.Context;

import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackGroupSeparator;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackLineAudio;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackRandomLineAudio;
import com.calralor.copetovicitati.listing.OdredjivacGrupePoEpizodi;
import com.calralor.copetovicitati.listing.OdredjivacGrupePoLiku;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GUIdentifiableAdapterTest {

	@Test
	public void episodeGroupsAreOrderedByNameWithTheirRecordsInDataOrder() {
		GUIdentifiableAdapter adapter = quotesAdapter();
		// Groups come in the order 100002, 100003, 100001, as the episode comparator sorts them by
		// name, while records inside each group stay ascending as stored.
		assertEquals(Arrays.asList(-10,
				100002, 39, 51, 53, 60, 72, 86, 92,
				100003, 108, 120, 133, 147, 171, 191,
				100001, 1, 5, 14, 16, 17, 29, 30), adapter.getItemsGuids());
	}

	@Test
	public void filterIgnoresCaseKeepsTheRandomRowAndOnlyHeadersOfMatches() {
		GUIdentifiableAdapter adapter = quotesAdapter();
		adapter.filterPerQuery("KASNI");
		// Case is ignored, so KASNI matches records 108 and 29, and only the two headers over them
		// are kept; the -10 row stays although it isn't a match.
		assertEquals(Arrays.asList(-10, 100003, 108, 100001, 29), adapter.getItemsGuids());

		// A new grouping keeps the filter.
		adapter.setOdredjivacGrupe(new OdredjivacGrupePoLiku());
		// Both matches belong to character 200053, so one header remains, and the filter set
		// before the grouping change still applies.
		assertEquals(Arrays.asList(-10, 200053, 29, 108), adapter.getItemsGuids());

		adapter.filterPerQuery("nothing like this");
		assertEquals(Collections.singletonList(-10), adapter.getItemsGuids());
	}

	@Test
	public void groupsThatSortAlikeKeepTheirHeadersAndRecords() {
		GUIdentifiableAdapter adapter = quotesAdapter();
		OdredjivacGrupePoLiku poLiku = new OdredjivacGrupePoLiku();
		adapter.setOdredjivacGrupe(new GUIdentifiableAdapter.OdredjivacGrupe() {
			@Override
			public GroupEntity dajGrupaObjekatZaEntitet(GUIdentifiable entity) {
				GroupEntity lik = poLiku.dajGrupaObjekatZaEntitet(entity);
				// Every character under one name.
				return new GroupEntity(lik.getGuid(), "Pera", "Pera");
			}

			@Override
			public Comparator<GroupEntity> dajKomparatorZaGrupe() {
				return poLiku.dajKomparatorZaGrupe();
			}
		});
		List<Integer> guids = adapter.getItemsGuids();
		// One random row, three character headers and all 20 records: no header or record is lost
		// when groups compare equal.
		assertEquals(1 + 3 + 20, guids.size());
		assertTrue(guids.containsAll(Arrays.asList(200051, 200052, 200053)));
	}

	/** The adapter as the quotes page sets it up. */
	private static GUIdentifiableAdapter quotesAdapter() {
		Context context = RuntimeEnvironment.getApplication();
		GUIdentifiableAdapter adapter = new GUIdentifiableAdapter(context);
		adapter.addAdapterPack(new AdapterPackLineAudio(null));
		adapter.addAdapterPack(new AdapterPackGroupSeparator());
		adapter.addAdapterPack(new AdapterPackRandomLineAudio(null));
		adapter.setHeaderEntity(RandomItem.getInstance());
		adapter.setItems(DataStorage.getInstance().getAudioZapisi());
		// The grouping is set last, after the items, as the quotes page does.
		adapter.setOdredjivacGrupe(new OdredjivacGrupePoEpizodi(context.getResources()));
		return adapter;
	}
}
