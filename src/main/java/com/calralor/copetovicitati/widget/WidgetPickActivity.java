/*
 * A configuration screen for a newly placed widget. It lists every audio item under a random-item
 * header, and the user's choice binds the widget id to that item. onCreate reads the widget id and
 * grouping, attaches the listing fragment and registers for EventBus playback events; the fragment
 * then asks this activity, as its Callback, for the adapter. Choosing a row updates the widget's
 * RemoteViews, stores the guid through WidgetUtils and finishes with RESULT_OK. Play buttons only
 * preview audio, and the menu switches grouping between episodes and characters.
 */
package com.calralor.copetovicitati.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RemoteViews;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.audio.AudioPlayCompletedEvent;
import com.calralor.copetovicitati.audio.AudioPlayStartedEvent;
import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackGroupSeparator;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackLineAudio;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackRandomLineAudio;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.layoutItem.LineRandomAudioLayoutItem;
import com.calralor.copetovicitati.listing.AudioZapisFilterListFragment;
import com.calralor.copetovicitati.listing.OdredjivacGrupePoEpizodi;
import com.calralor.copetovicitati.listing.OdredjivacGrupePoLiku;
import com.calralor.copetovicitati.util.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/*
 * listing za biranje audio zapisa za koji ce da se napravi widget. Izabrani zapis se u prefs podacima vezuje za id widgeta, a widget se odmah osvezava
 */
public class WidgetPickActivity extends AppCompatActivity implements AudioZapisFilterListFragment.Callback, LineRandomAudioLayoutItem.Callback {
	/**
	 * Lets the fragment be found again after recreation instead of a second copy being added.
	 */
	private static final String FRAGMENT_LISTING_TAG = "com.calralor.copetovicitati.widget.WidgetPickActivity.listing_fragment";

	private AudioZapisFilterListFragment fragment;

	/**
	 * One of the SettingsHelper GROUP_ constants, read in onCreate and afterwards changed only by
	 * grupisiPoZadatomSistemu.
	 */
	private int grouping;
	private GUIdentifiableAdapter.OdredjivacGrupe odredjivacGrupe;
	private int widgetId;


	@Override
	protected void attachBaseContext(Context baseContext) {
		// Wrapping here, before any view is inflated, lets CalligraphyContextWrapper take part in
		// inflating this activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		grouping = SettingsHelper.getGrouping(this);

		// Set first so that leaving without a choice reports cancellation, and the widget host
		// then does not keep an unconfigured widget.
		setResult(RESULT_CANCELED);

		widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		// 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so an intent without the extra stops the
		// screen at once.
		if(widgetId == 0) {
			throw new RuntimeException("Widget id not given!");
		}

		fragment = (AudioZapisFilterListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LISTING_TAG);

		// Runs only on first creation, since after recreation the fragment manager restores the
		// tagged fragment.
		if(fragment == null) {
			fragment = AudioZapisFilterListFragment.newInstance();

			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT_LISTING_TAG).commit();
		}

		// Paired with the unregister in onDestroy and required for the two onEventMainThread
		// handlers.
		EventBus.getDefault().register(this);
	}

	@Override
	public GUIdentifiableAdapter getAdapter(final AudioZapisFilterListFragment fragment) {
		GUIdentifiableAdapter adapter = new GUIdentifiableAdapter(this);
		setUpAdapterPacks(adapter);

		// The copy keeps the adapter from holding the list object that DataStorage returned.
		List<AudioZapis> audioZapisi = new ArrayList<>(DataStorage.getInstance().getAudioZapisi());

		adapter.setHeaderEntity(RandomItem.getInstance());
		adapter.setItems(audioZapisi);
		odredjivacGrupe = getOdredjivacZaGroupKonstantu(grouping);
		adapter.setOdredjivacGrupe(odredjivacGrupe);

		if(AudioService.isCurrentlyPlaying()) {
			boolean playingRandom = false;
			int playingItemGuid = AudioService.getCurrentlyPlayingGuid();

			Bundle currentlyPlayingExtras = AudioService.getCurrentlyPlayingExtras();
			// A null extras bundle leaves playingRandom false.
			if(currentlyPlayingExtras != null)
				playingRandom = currentlyPlayingExtras.getBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM, false);

			if(playingRandom) {
				adapter.setGUIState(RandomItem.RANDOM_AUDIO_GUID, LineRandomAudioLayoutItem.GUI_STATE_PLAYING, true);
			} else {
				// A guid that is not in the list leaves every row unmarked.
				if(adapter.hasItemWithGuid(playingItemGuid))
					adapter.setGUIState(playingItemGuid, LineAudioLayoutItem.GUI_STATE_PLAYING, true);
			}
		}

		return adapter;
	}

	protected void setUpAdapterPacks(GUIdentifiableAdapter adapter) {
		adapter.addAdapterPack(new AdapterPackLineAudio(this));
		adapter.addAdapterPack(new AdapterPackGroupSeparator());
		adapter.addAdapterPack(new AdapterPackRandomLineAudio(this));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_list, menu);

		switch(grouping) {
			case SettingsHelper.GROUP_EPISODE:
				menu.findItem(R.id.menu_group_epizode).setChecked(true);
				break;
			case SettingsHelper.GROUP_CHARACTER:
				menu.findItem(R.id.menu_group_likovi).setChecked(true);
				break;
			default:
				// Any other grouping, such as a bad stored int, stops here, as it does in
				// getOdredjivacZaGroupKonstantu.
				throw new RuntimeException("Unknown grouping: " + grouping);
		}

		return true;
	}

	/**
	 * Updates the field, persists the choice and rebuilds the determiner. The adapter is updated
	 * only if it already exists; otherwise getAdapter picks up the new field later.
	 */
	private void grupisiPoZadatomSistemu(int grupisiPoSistemu) {
		this.grouping = grupisiPoSistemu;
		SettingsHelper.setGrouping(this, grupisiPoSistemu);
		odredjivacGrupe = getOdredjivacZaGroupKonstantu(grouping);

		if(fragment != null && fragment.getAdapter() != null) {
			fragment.getAdapter().setOdredjivacGrupe(odredjivacGrupe);
		}
	}

	private GUIdentifiableAdapter.OdredjivacGrupe getOdredjivacZaGroupKonstantu(int groupingKonstanta) {
		switch(groupingKonstanta) {
			case SettingsHelper.GROUP_EPISODE:
				return new OdredjivacGrupePoEpizodi(getResources());
			case SettingsHelper.GROUP_CHARACTER:
				return new OdredjivacGrupePoLiku();
			default:
				throw new RuntimeException("Unknown grouping: " + groupingKonstanta);
		}
	}

	@Override
	public void onAudioZapisClicked(AudioZapis audioZapis, final LineAudioLayoutItem lineAudioLayoutItem) {
		/*
		 * ok - treba da ucitamo za taj audio zapis widget config i da ga preparemo i updejtujemo
		 */
		AppWidgetManager wManager = AppWidgetManager.getInstance(this);
		// The widget views are pushed before the binding is saved and the result returned, so the
		// widget already shows the item when the screen closes.
		RemoteViews views = WidgetUtils.prepareRemoteViewsForAudioZapisWidget(this, widgetId, audioZapis);
		wManager.updateAppWidget(widgetId, views);

		// CopeAppWidgetProvider reads this stored guid on later updates.
		WidgetUtils.addNewWidgetData(this, widgetId, audioZapis.getGuid());

		Intent result = new Intent();
		// The host expects the same widget id back with RESULT_OK in order to keep the widget.
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onAudioZapisPlayClicked(AudioZapis audioZapis, LineAudioLayoutItem item) {
		// Only a preview: the screen stays open and no binding is made.
		AudioService.playAudioZapis(this, audioZapis.getGuid());
	}

	@Override
	public void onRandomAudioZapisClicked(LineRandomAudioLayoutItem item) {
		/*
		 * ok - treba da ucitamo za nasumicni audio zapis widget config i da ga preparemo i updejtujemo
		 */
		AppWidgetManager wManager = AppWidgetManager.getInstance(this);
		RemoteViews views = WidgetUtils.prepareRemoteViewsForRandomAudioZapisWidget(this, widgetId);
		wManager.updateAppWidget(widgetId, views);

		// CopeAppWidgetProvider checks for this guid when it builds random-item views.
		WidgetUtils.addNewWidgetData(this, widgetId, RandomItem.RANDOM_AUDIO_GUID);

		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_group_epizode:
				item.setChecked(true);

				grupisiPoZadatomSistemu(SettingsHelper.GROUP_EPISODE);
				return true;
			case R.id.menu_group_likovi:
				item.setChecked(true);

				grupisiPoZadatomSistemu(SettingsHelper.GROUP_CHARACTER);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AudioPlayStartedEvent audioPlayStartedEvent) {
		int audioZapisGuid = audioPlayStartedEvent.getAudioZapis().getGuid();
		// ThreadMode.MAIN delivers this on the main thread. The fragment field is assigned in
		// onCreate before registration, so it is set by the time events arrive.
		fragment.showAudioZapisPlaying(audioZapisGuid, true);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AudioPlayCompletedEvent audioPlayCompletedEvent) {
		int audioZapisGuid = audioPlayCompletedEvent.getAudioZapis().getGuid();
		fragment.showAudioZapisPlaying(audioZapisGuid, false);
	}
}
