/*
 * Exercises the record details screen reached two ways: a quote row tap in the main list, and a
 * browsable view link resolved through the package manager. It reads the shown text, the favourite
 * toggle, the share chooser and the service intent that the play button or link starts. A link to
 * an unknown guid must lead to MainActivity and start no playback.
 */
package com.calralor.copetovicitati.details;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.TestHost;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.storage.Constants;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioDetailsActivityTest {
	/**
	 * Extra key the started playback service reads the record guid from; 0 is read when it is
	 * missing.
	 */
	private static final String GUID_EXTRA = "com.calralor.copetovicitati.audio_zapis_guid";

	@Test
	public void rowTapShowsTheRecordWithFavouriteSharePlay() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		RecyclerView list = TestHost.pageList(main.get(), 0, R.id.entity_list);
		LineAudioLayoutItem row = null;
		// Takes the first quote row, skipping the other kinds of rows the list begins with.
		for(int i = 0; row == null; i++) {
			if(list.getChildAt(i) instanceof LineAudioLayoutItem) row = (LineAudioLayoutItem) list.getChildAt(i);
		}
		AudioZapis zapis = DataStorage.getInstance().dajAudioZapisZaGuid(row.getItemGuid());
		TestHost.tap(row.findViewById(R.id.audio_item));
		// The tap only records the started activity, so the details screen is built from that
		// intent by hand.
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<AudioDetailsActivity> details = Robolectric.buildActivity(AudioDetailsActivity.class, started).setup();
		AudioDetailsActivity activity = details.get();
		View item = activity.findViewById(R.id.details_audio_item);
		assertEquals(zapis.getTekst(), ((TextView) item.findViewById(R.id.audio_item_text)).getText().toString());

		// Each tap flips the shown state, the stored state and the saved list.
		TextView favText = activity.findViewById(R.id.details_audio_item_add_remove_favs_text);
		boolean wasFavourite = DataStorage.getInstance().isAudioZapisFavourited(zapis);
		assertEquals(activity.getString(wasFavourite ? R.string.ukloni_iz_favorita : R.string.dodaj_u_favorite),
				favText.getText().toString());
		// The first tap flips the state and the second restores it, so the test leaves the
		// favourite as it found it.
		for(boolean expected : new boolean[]{!wasFavourite, wasFavourite}) {
			TestHost.tap(activity.findViewById(R.id.details_audio_item_add_remove_favs));
			assertEquals(activity.getString(expected ? R.string.ukloni_iz_favorita : R.string.dodaj_u_favorite),
					favText.getText().toString());
			assertEquals(expected, DataStorage.getInstance().isAudioZapisFavourited(zapis));
			String favs = activity.getSharedPreferences(Constants.SHARED_PREFS_SETTINGS_NAME, Context.MODE_PRIVATE)
					.getString(Constants.SHARED_PREFS_FAVS_KEY, "");
			// Splitting on commas matches whole guids only, so a guid that is part of a longer
			// one, such as 16 in 116, can't pass by accident.
			assertEquals(expected, Arrays.asList(favs.split(",")).contains(String.valueOf(zapis.getGuid())));
		}

		TestHost.tap(activity.findViewById(R.id.details_audio_item_share));
		// The share action is wrapped in a chooser, so the send intent is read from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text holds the record's link URL-encoded; the trailing & makes sure the guid
		// isn't just the start of a longer number.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("http%3A%2F%2Fquotesapp.example%2Fcope%2F" + zapis.getGuid() + "&"));

		TestHost.tap(item.findViewById(R.id.audio_item_play_button_clickable_container));
		assertEquals(zapis.getGuid(), shadowOf(activity).getNextStartedService().getIntExtra(GUID_EXTRA, 0));
		details.destroy();
		main.destroy();
	}

	@Test
	public void deepLinkShowsAndPlaysItsRecordAndAnUnknownOneGoesHome() {
		Context context = RuntimeEnvironment.getApplication();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://quotesapp.example/cope/16"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving the implicit intent checks that the app's intent filters route such links to
		// the details screen; setClassName then makes the intent explicit so it can be built.
		ResolveInfo resolved = context.getPackageManager().resolveActivity(link, 0);
		assertEquals(AudioDetailsActivity.class.getName(), resolved.activityInfo.name);
		link.setClassName(context, resolved.activityInfo.name);

		ActivityController<AudioDetailsActivity> details = Robolectric.buildActivity(AudioDetailsActivity.class, link).setup();
		View item = details.get().findViewById(R.id.details_audio_item);
		assertEquals("Baš lep dan za sajam.", ((TextView) item.findViewById(R.id.audio_item_text)).getText().toString());
		// Opening a record through a link starts playback at once, with guid 16 taken from the
		// link path.
		assertEquals(16, shadowOf(details.get()).getNextStartedService().getIntExtra(GUID_EXTRA, 0));
		details.destroy();

		Intent unknown = new Intent(link).setData(Uri.parse("http://quotesapp.example/cope/99999"));
		ActivityController<AudioDetailsActivity> lost = Robolectric.buildActivity(AudioDetailsActivity.class, unknown).setup();
		assertEquals(MainActivity.class.getName(), shadowOf(lost.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(lost.get()).getNextStartedService());
		lost.destroy();
	}
}
