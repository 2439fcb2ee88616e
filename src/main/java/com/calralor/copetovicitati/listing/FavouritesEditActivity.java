/*
 * Hosts a filterable list of all stored audio records, where tapping a row toggles its favourite
 * status and a play button starts playback. The list fragment asks this activity for its adapter
 * through the Callback; the activity fills it from DataStorage, marks the record now playing and
 * every favourite, and installs the group strategy for the stored grouping constant (GROUP_EPISODE
 * uses OdredjivacGrupePoEpizodi, GROUP_CHARACTER OdredjivacGrupePoLiku). Grouping chosen in the
 * options menu is saved through SettingsHelper and applied to the live adapter. EventBus playback
 * events, received between onCreate and onDestroy, switch the playing state of the matching row.
 */
package com.calralor.copetovicitati.listing;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.audio.AudioPlayCompletedEvent;
import com.calralor.copetovicitati.audio.AudioPlayStartedEvent;
import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackGroupSeparator;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackLineAudio;
import com.calralor.copetovicitati.events.ItemFavStatusChanged;
import com.calralor.copetovicitati.layoutItem.LayoutItem;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.util.SettingsHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FavouritesEditActivity extends AppCompatActivity implements AudioZapisFilterListFragment.Callback {

    /**
     * Tag for the list fragment, so a recreated activity finds the fragment restored by the
     * FragmentManager instead of adding a second one.
     */
    private static final String FRAGMENT_LISTING_TAG = "com.calralor.copetovicitati.listing.FavouritesEditActivity.listing_fragment";

    /**
     * GROUP_EPISODE or GROUP_CHARACTER; any other value makes onCreateOptionsMenu and getOdredjivacZaGroupKonstantu
     * throw.
     */
    private int grouping;
    private AudioZapisFilterListFragment listingFragment;
    private GUIdentifiableAdapter.OdredjivacGrupe odredjivacGrupe;

    public static void fireStartingIntent(Context source) {
        Intent intent = new Intent(source, FavouritesEditActivity.class);
        source.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before anything else uses it, so inflated views get
        // Calligraphy's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // setup args
        this.grouping = SettingsHelper.getGrouping(this);

        // setup fragments
        listingFragment = (AudioZapisFilterListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LISTING_TAG);
        // The fragment is created only on a fresh start; after recreation the restored one is
        // reused.
        if (listingFragment == null) {
            listingFragment = AudioZapisFilterListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, listingFragment, FRAGMENT_LISTING_TAG).commit();
        }

        // Registered last, after listingFragment is set, because the event handlers dereference
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public GUIdentifiableAdapter getAdapter(AudioZapisFilterListFragment fragment) {
        // A new adapter is built each time the fragment asks, with packs added before items.
        GUIdentifiableAdapter adapter = new GUIdentifiableAdapter(this);
        setUpAdapterPacks(adapter);
        // The adapter gets a new ArrayList copy, not the list held by DataStorage.
        adapter.setItems(new ArrayList<>(DataStorage.getInstance().getAudioZapisi()));

        odredjivacGrupe = getOdredjivacZaGroupKonstantu(grouping);
        adapter.setOdredjivacGrupe(odredjivacGrupe);

        // setUpGuiStates on adapter
        if (AudioService.isCurrentlyPlaying()) {
            int currentlyPlayingGuid = AudioService.getCurrentlyPlayingGuid();

            // GUI states are set after setItems because hasItemWithGuid checks the loaded items;
            // the playing mark is set only when the playing guid is in this list.
            if (adapter.hasItemWithGuid(currentlyPlayingGuid)) {
                adapter.setGUIState(currentlyPlayingGuid, LineAudioLayoutItem.GUI_STATE_PLAYING, true);
            }
        }

        // Every stored favourite gets the GUI_STATE_CHECKED state, so favourites show as checked
        // from the start.
        for (AudioZapis audioZapis : DataStorage.getInstance().getFavovaniAudioZapisi()) {
            adapter.setGUIState(audioZapis.getGuid(), LayoutItem.GUI_STATE_CHECKED, true);
        }

        return adapter;
    }


    protected void setUpAdapterPacks(GUIdentifiableAdapter adapter) {
        adapter.addAdapterPack(new AdapterPackLineAudio(this));
        adapter.addAdapterPack(new AdapterPackGroupSeparator());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_list, menu);
        // The checked menu item mirrors the stored grouping; any other value throws here.
        switch (grouping) {
            case SettingsHelper.GROUP_EPISODE:
                menu.findItem(R.id.menu_group_epizode).setChecked(true);
                break;
            case SettingsHelper.GROUP_CHARACTER:
                menu.findItem(R.id.menu_group_likovi).setChecked(true);
                break;
            default:
                throw new RuntimeException("Unknown grouping: " + grouping);
        }

        return true;
    }

    /**
     * The choice is saved first, then the strategy is swapped on the fragment's adapter if one
     * exists; otherwise the next getAdapter call reads the updated grouping field.
     */
    private void grupisiPoZadatomSistemu(int groupingConstant) {
        this.grouping = groupingConstant;
        SettingsHelper.setGrouping(this, groupingConstant);
        this.odredjivacGrupe = getOdredjivacZaGroupKonstantu(groupingConstant);

        if (listingFragment != null && listingFragment.getAdapter() != null) {
            listingFragment.getAdapter().setOdredjivacGrupe(odredjivacGrupe);
        }
    }

    private GUIdentifiableAdapter.OdredjivacGrupe getOdredjivacZaGroupKonstantu(int groupingConst) {
        switch(groupingConst) {
            case SettingsHelper.GROUP_EPISODE:
                return new OdredjivacGrupePoEpizodi(getResources());

            case SettingsHelper.GROUP_CHARACTER:
                return new OdredjivacGrupePoLiku();

            default:
                throw new RuntimeException("Unknown grouping: " + groupingConst);
        }
    }

    @Override
    public void onAudioZapisClicked(AudioZapis zapis, LineAudioLayoutItem originator) {
        // here we reverse the favourite status
        boolean fav = !DataStorage.getInstance().isAudioZapisFavourited(zapis);

        // The new status is the opposite of the stored one, e.g. a favourited record becomes
        // unfavourited, and storage is updated before the event is posted, so any subscriber
        // reading DataStorage sees the new value.
        DataStorage.getInstance().setAudioZapisFavourited(this, zapis, fav);
        EventBus.getDefault().post(new ItemFavStatusChanged(zapis, fav));

        // The adapter's state for this guid and the tapped row both get the new status; the
        // adapter may be null, but the row is updated regardless.
        GUIdentifiableAdapter adapter = listingFragment.getAdapter();
        if (adapter != null) {
            adapter.setGUIState(zapis.getGuid(), LayoutItem.GUI_STATE_CHECKED, fav);
        }
        originator.showChecked(fav);
    }

    @Override
    public void onAudioZapisPlayClicked(AudioZapis audioZapis, LineAudioLayoutItem originator) {
        // Only the guid is passed; the row's playing state changes later, when
        // AudioPlayStartedEvent arrives.
        AudioService.playAudioZapis(this, audioZapis.getGuid());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_group_epizode:
                // The app must set the check mark itself, because selecting a checkable menu item
                // does not change its state.
                item.setChecked(true);
                grupisiPoZadatomSistemu(SettingsHelper.GROUP_EPISODE);
                return true;

            case R.id.menu_group_likovi:
                item.setChecked(true);
                grupisiPoZadatomSistemu(SettingsHelper.GROUP_CHARACTER);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // == event listeners ==
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioPlayStartedEvent event) {
        // Delivered on the main thread, so the fragment's views can be updated directly.
        int guid = event.getAudioZapis().getGuid();
        listingFragment.showAudioZapisPlaying(guid, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioPlayCompletedEvent event) {
        int guid = event.getAudioZapis().getGuid();
        listingFragment.showAudioZapisPlaying(guid, false);
    }
}
