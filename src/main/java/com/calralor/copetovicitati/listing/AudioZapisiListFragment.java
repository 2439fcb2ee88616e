/*
 * Lists all audio records in a vertical, grouped list headed by a random-play row, and reflects
 * playback from AudioService in it. The grouping code is read from SettingsHelper in onCreate and
 * turned into an OdredjivacGrupe that the adapter uses; picking another grouping from the options
 * menu saves it and swaps that object. onCreateView builds or reuses the adapter, binds the views,
 * attaches the list and registers on the default EventBus, and onDestroyView reverses this.
 * Tapping a row opens AudioDetailsActivity, while the play button and the random row start
 * AudioService.
 */
package com.calralor.copetovicitati.listing;

import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calralor.copetovicitati.CopeApplication;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.audio.AudioPlayCompletedEvent;
import com.calralor.copetovicitati.audio.AudioPlayStartedEvent;
import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.details.AudioDetailsActivity;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackGroupSeparator;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackLineAudio;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackRandomLineAudio;
import com.calralor.copetovicitati.gui.DividerItemDecoration;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.layoutItem.LineRandomAudioLayoutItem;
import com.calralor.copetovicitati.util.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row taps, play taps and random-row taps come back through the two layout-item callbacks.
 */
public class AudioZapisiListFragment extends Fragment implements LineAudioLayoutItem.Callback, LineRandomAudioLayoutItem.Callback {

    @BindView(R.id.entity_list)
    protected RecyclerView listView;
    @BindView(R.id.entity_list_center_text)
    protected TextView centerTextView;
    @BindView(R.id.swiperefresh)
    protected SwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;
    private GUIdentifiableAdapter adapter;

    /**
     * Grouping code: GROUP_EPISODE or GROUP_CHARACTER; any other value throws in
     * getOdredjivacZaGroupKonstantu and onCreateOptionsMenu.
     */
    private int grouping;
    /**
     * Current grouping strategy, rebuilt from grouping whenever it changes and handed to the
     * adapter.
     */
    private GUIdentifiableAdapter.OdredjivacGrupe odredjivacGrupe;
    /**
     * Holds a filter query that arrives before the adapter exists; setUpAdapterData applies it
     * once and then clears it.
     */
    private String tempFilterQuery;

    public static AudioZapisiListFragment newInstance() {
        AudioZapisiListFragment fragment = new AudioZapisiListFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grouping = SettingsHelper.getGrouping(getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entity_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        setUpAdapterData();
        setUpCenterText();
        setUpList();

        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Freezing stops the RecyclerView from laying out or scrolling while paused; onResume
        // unfreezes it.
        listView.setLayoutFrozen(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setLayoutFrozen(false);
    }

    /**
     * Same build-or-reuse flow as the favourites screen, except that all records are passed to the
     * adapter unsorted and a grouping strategy is set on it.
     */
    protected void setUpAdapterData() {
        if (adapter == null) {
            adapter = new GUIdentifiableAdapter(getContext());

            List<AudioZapis> audios = DataStorage.getInstance().getAudioZapisi();
            if (audios == null) {
                // A null record list is treated as empty so setItems always gets a list.
                audios = new ArrayList<>(0);
            }
            setUpAdapterPacks(adapter);

            if (tempFilterQuery != null) {
                adapter.setFilter(tempFilterQuery);
                tempFilterQuery = null;
            }
            adapter.setHeaderEntity(RandomItem.getInstance());

            adapter.setItems(audios);

            // Set after the items; on view recreation the else branch leaves it in place, since
            // only packs and GUI states are reset there.
            odredjivacGrupe = getOdredjivacZaGroupKonstantu(grouping);
            adapter.setOdredjivacGrupe(odredjivacGrupe);
        } else {
            adapter.removePacks();
            setUpAdapterPacks(adapter);
            adapter.clearAllGUIStates();
        }

        // Catches up on a track that started before this view registered on the bus, since only
        // later events reach the handlers.
        if (AudioService.isCurrentlyPlaying()) {
            int guid = AudioService.getCurrentlyPlayingGuid();
            Bundle extras = AudioService.getCurrentlyPlayingExtras();
            boolean isRandomPlaying = extras != null && extras.getBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM);

            if (isRandomPlaying) {
                adapter.setGUIState(RandomItem.RANDOM_AUDIO_GUID, LineRandomAudioLayoutItem.GUI_STATE_PLAYING, true);
            } else if (adapter.hasItemWithGuid(guid)) {
                // Marked only when the playing record is among the adapter's items.
                adapter.setGUIState(guid, LineAudioLayoutItem.GUI_STATE_PLAYING, true);
            }
        }
    }

    /**
     * Registers line audio rows, group separators and the random line row; both audio packs get
     * this fragment as their click callback.
     */
    protected void setUpAdapterPacks(GUIdentifiableAdapter adapter) {
        adapter.addAdapterPack(new AdapterPackLineAudio(this));
        adapter.addAdapterPack(new AdapterPackGroupSeparator());
        adapter.addAdapterPack(new AdapterPackRandomLineAudio(this));
    }

    private void setUpCenterText() {
        centerTextView.setText(R.string.no_results);
        // The "no results" text is visible only when the adapter has no rows at the time the view
        // is created.
        int visibility = adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
        centerTextView.setVisibility(visibility);
    }

    private void setUpList() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        listView.setAdapter(adapter);
        listView.setLayoutManager(lm);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_small_divider));

        // Pull-to-refresh is switched off, so the swipe gesture does nothing on this list.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Keeps the adapter for reuse but releases what ties it to this view; setUpAdapterData
        // adds new packs when the view is built again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        adapter.detachPackListeners();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher so it can be checked for
        // still being retained.
        CopeApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Ticks the grouping entry that matches the stored code; only the two are mapped, anything
     * else throws.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_list, menu);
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
    }

    /**
     * Grouping entries tick themselves and regroup; other item ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_group_epizode:
                item.setChecked(true);
                grupisiPoZadatomSistemu(SettingsHelper.GROUP_EPISODE);
                break;
            case R.id.menu_group_likovi:
                item.setChecked(true);
                grupisiPoZadatomSistemu(SettingsHelper.GROUP_CHARACTER);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Before the adapter exists the query is only stored for setUpAdapterData; afterwards it
     * filters at once through filterPerQuery.
     */
    public void setFilter(String query) {
        if (adapter == null) {
            tempFilterQuery = query;
            return;
        }
        adapter.filterPerQuery(query);
    }

    /**
     * Sets or clears the "playing" state for the record with this guid and redraws just its row;
     * does nothing before the adapter exists.
     */
    public void showAudioZapisPlaying(int guid, boolean show) {
        if (adapter == null) {
            return;
        }
        adapter.setGUIState(guid, LineAudioLayoutItem.GUI_STATE_PLAYING, show);

        adapter.notifyItemChanged(adapter.getItemPositionForGuid(guid));
    }

    /**
     * Same as showAudioZapisPlaying, but for the random header row.
     */
    private void showRandomAudioZapisPlaying(boolean show) {
        if (adapter == null) {
            return;
        }
        adapter.setGUIState(RandomItem.RANDOM_AUDIO_GUID, LineRandomAudioLayoutItem.GUI_STATE_PLAYING, show);

        adapter.notifyItemChanged(adapter.getItemPositionForGuid(RandomItem.RANDOM_AUDIO_GUID));
    }

    /**
     * Maps a grouping code to a strategy: GROUP_EPISODE gives OdredjivacGrupePoEpizodi, which is
     * built with the fragment's Resources, and GROUP_CHARACTER gives OdredjivacGrupePoLiku.
     */
    private GUIdentifiableAdapter.OdredjivacGrupe getOdredjivacZaGroupKonstantu(int grupisiPoKonstanti) {
        GUIdentifiableAdapter.OdredjivacGrupe grupa;
        switch (grupisiPoKonstanti) {
            case SettingsHelper.GROUP_EPISODE:
                grupa = new OdredjivacGrupePoEpizodi(getResources());
                break;
            case SettingsHelper.GROUP_CHARACTER:
                grupa = new OdredjivacGrupePoLiku();
                break;
            default:
                throw new RuntimeException("Unknown grouping: " + grupisiPoKonstanti);
        }
        return grupa;
    }

    /**
     * Saves the code before building the strategy, so the choice persists even without an adapter;
     * in that case setUpAdapterData later builds the strategy from the updated grouping field.
     */
    private void grupisiPoZadatomSistemu(int sistemGrupisanja) {
        this.grouping = sistemGrupisanja;
        SettingsHelper.setGrouping(getContext(), sistemGrupisanja);

        odredjivacGrupe = getOdredjivacZaGroupKonstantu(sistemGrupisanja);

        if (adapter != null) {
            adapter.setOdredjivacGrupe(odredjivacGrupe);
        }
    }

    /**
     * Opens the details screen for this record; from Lollipop on, the tapped row is shared as a
     * scene transition under its transition name, while older versions pass null options and get
     * no transition.
     */
    @Override
    public void onAudioZapisClicked(AudioZapis audiozapis, LineAudioLayoutItem layout) {
        ActivityOptions options;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), layout, layout.getTransitionName());
        } else {
            options = null;
        }

        AudioDetailsActivity.fireStartingIntent(getContext(), audiozapis.getGuid(), options);
    }

    @Override
    public void onAudioZapisPlayClicked(AudioZapis audiozapis, LineAudioLayoutItem layout) {
        // Plays with no extras, so the resulting start event lights this record's own row.
        AudioService.playAudioZapis(getContext(), audiozapis.getGuid());
    }

    @Override
    public void onRandomAudioZapisClicked(LineRandomAudioLayoutItem randomAudioZapisLayoutItem) {
        // Plays a random record from DataStorage with the random flag, so the event handlers light
        // the header instead of that record's row.
        Bundle extras = new Bundle();
        extras.putBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM, true);

        AudioService.playAudioZapis(getContext(), DataStorage.getInstance().getRandomAudioZapis().getGuid(), extras);
    }

    /**
     * Random plays light the header; all others light the played record's row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioPlayStartedEvent event) {
        if (event.hasExtras() && event.getExtras().getBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM)) {
            showRandomAudioZapisPlaying(true);
        } else {
            showAudioZapisPlaying(event.getAudioZapis().getGuid(), true);
        }
    }

    /**
     * Mirror of the start handler: clears the same indicator the start event set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioPlayCompletedEvent event) {
        if (event.hasExtras() && event.getExtras().getBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM)) {
            showRandomAudioZapisPlaying(false);
        } else {
            showAudioZapisPlaying(event.getAudioZapis().getGuid(), false);
        }
    }

}
