/*
 * Shows the user's favourite audio records in a three-column grid headed by a random-play tile,
 * and keeps that grid in step with playback and with favourite changes. onCreate loads the saved
 * sort code, and onCreateView binds the views, builds or reuses the adapter, attaches it to the
 * RecyclerView and registers on the default EventBus; onDestroyView undoes the binding, the bus
 * registration and the pack listeners. Favourites are fetched from DataStorage, sorted in place by
 * sortirajZapise and pushed into the adapter whenever the sort order or a favourite flag changes.
 * Playback events from AudioService set or clear a "playing" GUI state on the matching cell or on
 * the header.
 */
package com.calralor.copetovicitati.listing;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackGroupSeparator;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackRandomSquareAudio;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackSquareAudio;
import com.calralor.copetovicitati.events.ItemFavStatusChanged;
import com.calralor.copetovicitati.gui.GridSpacingItemDecoration;
import com.calralor.copetovicitati.layoutItem.SquareAudioLayoutItem;
import com.calralor.copetovicitati.layoutItem.SquareRandomAudioLayoutItem;
import com.calralor.copetovicitati.util.SettingsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Play taps from the square cells and from the random tile come back through the two layout-item
 * callbacks.
 */
public class AudioZapisiFavsFragment extends Fragment implements SquareAudioLayoutItem.Callback, SquareRandomAudioLayoutItem.Callback {

    /**
     * Gap between grid cells in density-independent pixels; setUpList converts it to pixels, so
     * 10dp becomes 30px on a screen with density 3.0.
     */
    public static final float GRID_SPAN_DP = 10f;

    /**
     * Set by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView, so the bound
     * views are usable only while the fragment's view exists.
     */
    @BindView(R.id.favourite_audio_zapisi_list)
    protected RecyclerView listView;
    @BindView(R.id.favourite_audio_zapisi_center_text)
    protected TextView centerTextView;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it to clear listView and
     * centerTextView.
     */
    private Unbinder unbinder;
    /**
     * Outlives view recreation: it is built once, and later onCreateView calls only swap its packs
     * and GUI states, so it is null only before the first view is built.
     */
    private GUIdentifiableAdapter adapter;

    /**
     * Sort code SORT_NAME, SORT_EPISODE_NAME or SORT_CHARACTER_NAME; any other value makes
     * sortirajZapise and onCreateOptionsMenu throw.
     */
    private int sorting;
    /**
     * Holds a filter query that arrives before the adapter exists; setUpAdapterData applies it
     * once and then clears it.
     */
    private String tempFilterQuery;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads the arguments.
     */
    public static AudioZapisiFavsFragment newInstance() {
        AudioZapisiFavsFragment fragment = new AudioZapisiFavsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance, so a sort chosen later survives view recreation through
        // the field as well as through SettingsHelper.
        sorting = SettingsHelper.getSorting(getContext());
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_audio_zapisi, container, false);
        // Binding must come first because setUpCenterText and setUpList use the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // Order matters: setUpCenterText reads adapter.getItemCount() and setUpList attaches the
        // adapter, so the adapter has to exist before both.
        setUpAdapterData();
        setUpCenterText();
        setUpList();

        // Balanced by the unregister in onDestroyView, so events reach this fragment only while
        // its view exists; handlers run on the main thread.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * First call builds the adapter from the sorted favourites, the random header and any pending
     * filter; later calls, after the view was recreated, keep the items but add fresh packs,
     * because onDestroyView detached the old pack listeners, and reset all GUI states. Either way
     * it then marks whatever AudioService is already playing.
     */
    protected void setUpAdapterData() {
        if (adapter == null) {
            adapter = new GUIdentifiableAdapter(getContext());

            List<AudioZapis> zapisi = DataStorage.getInstance().getFavovaniAudioZapisi();
            // A null favourites list is treated as empty so the sort and setItems always get a
            // list.
            if (zapisi == null) {
                zapisi = new ArrayList<>(0);
            }
            // Sorted in place before setItems, so the adapter receives the list already ordered.
            sortirajZapise(zapisi, sorting);

            setUpAdapterPacks(adapter);

            if (tempFilterQuery != null) {
                adapter.setFilter(tempFilterQuery);
                tempFilterQuery = null;
            }
            // The RandomItem singleton becomes the header row, which the playing state addresses
            // by the fixed guid used below.
            adapter.setHeaderEntity(RandomItem.getInstance());

            adapter.setItems(zapisi);
        } else {
            adapter.removePacks();
            setUpAdapterPacks(adapter);
            // Drops any "playing" flag left from the previous view before the current playback is
            // applied again below.
            adapter.clearAllGUIStates();
        }

        // Catches up on a track that started before this view registered on the bus, since only
        // later start and completion events reach the handlers.
        if (AudioService.isCurrentlyPlaying()) {
            int guid = AudioService.getCurrentlyPlayingGuid();
            Bundle extras = AudioService.getCurrentlyPlayingExtras();
            // Random playback is recognised only by the CURRENTLY_PLAYING_RANDOM extra that
            // onRandomAudioZapisClicked sets; missing extras mean a normal play.
            boolean isRandomPlaying = extras != null && extras.getBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM);

            if (isRandomPlaying) {
                adapter.setGUIState(RandomItem.RANDOM_AUDIO_GUID, SquareRandomAudioLayoutItem.GUI_STATE_PLAYING, true);
            } else if (adapter.hasItemWithGuid(guid)) {
                // Marked only if the playing record is among the favourites; a track started
                // elsewhere that is not a favourite shows nothing here.
                adapter.setGUIState(guid, SquareAudioLayoutItem.GUI_STATE_PLAYING, true);
            }
        }
    }

    /**
     * Registers the three row kinds the adapter can show: square audio cells, group separators and
     * the random square tile; both audio packs get this fragment as their click callback.
     */
    protected void setUpAdapterPacks(GUIdentifiableAdapter adapter) {
        adapter.addAdapterPack(new AdapterPackSquareAudio(this));
        adapter.addAdapterPack(new AdapterPackGroupSeparator());
        adapter.addAdapterPack(new AdapterPackRandomSquareAudio(this));
    }

    private void setUpCenterText() {
        centerTextView.setText(R.string.no_favourites_add_some);
        // The empty-favourites hint is visible only when the adapter has no rows at the time the
        // view is created.
        int visibility = adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
        centerTextView.setVisibility(visibility);
    }

    private void setUpList() {
        // Three columns laid out vertically and not reversed.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(lm);

        int gridSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_SPAN_DP, getResources().getDisplayMetrics());
        // The column count 3 here matches the span count given to the layout manager above.
        listView.addItemDecoration(new GridSpacingItemDecoration(3, gridSpan, false));

        listView.setAdapter(adapter);
    }

    /**
     * Keeps the adapter for reuse but releases what ties it to this view; setUpAdapterData adds
     * new packs when the view is built again.
     */
    @Override
    public void onDestroyView() {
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
     * Ticks the menu entry that matches the stored sort code; only those three are mapped,
     * anything else throws.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_favs, menu);
        switch (sorting) {
            case SettingsHelper.SORT_NAME:
                menu.findItem(R.id.menu_favs_sort_name).setChecked(true);
                break;
            case SettingsHelper.SORT_EPISODE_NAME:
                menu.findItem(R.id.menu_favs_sort_episode_name).setChecked(true);
                break;
            case SettingsHelper.SORT_CHARACTER_NAME:
                menu.findItem(R.id.menu_favs_sort_character_name).setChecked(true);
                break;
            default:
                throw new RuntimeException("Unknown sort type: " + sorting);
        }
    }

    /**
     * Each sort entry re-sorts through applySorting and then ticks itself; other item ids fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_favs_sort_name:
                applySorting(SettingsHelper.SORT_NAME);
                item.setChecked(true);
                break;
            case R.id.menu_favs_sort_episode_name:
                applySorting(SettingsHelper.SORT_EPISODE_NAME);
                item.setChecked(true);
                break;
            case R.id.menu_favs_sort_character_name:
                applySorting(SettingsHelper.SORT_CHARACTER_NAME);
                item.setChecked(true);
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
    private void showAudioZapisPlaying(int guid, boolean show) {
        if (adapter == null) {
            return;
        }
        adapter.setGUIState(guid, SquareAudioLayoutItem.GUI_STATE_PLAYING, show);

        adapter.notifyItemChanged(adapter.getItemPositionForGuid(guid));
    }

    /**
     * Same as showAudioZapisPlaying, but for the random header row.
     */
    private void showRandomAudioZapisPlaying(boolean show) {
        if (adapter == null) {
            return;
        }
        adapter.setGUIState(RandomItem.RANDOM_AUDIO_GUID, SquareRandomAudioLayoutItem.GUI_STATE_PLAYING, show);

        adapter.notifyItemChanged(adapter.getItemPositionForGuid(RandomItem.RANDOM_AUDIO_GUID));
    }

    /**
     * Saves the code in the field and in SettingsHelper even when no adapter exists yet, so the
     * choice persists; with an adapter it re-fetches, sorts and replaces the items. For example,
     * the episode entry calls applySorting(SORT_EPISODE_NAME), which orders records by
     * getEpizoda().getIme().
     */
    private void applySorting(int sorting) {
        this.sorting = sorting;
        SettingsHelper.setSorting(getContext(), sorting);

        if (adapter == null) {
            return;
        }
        List<AudioZapis> zapisi = DataStorage.getInstance().getFavovaniAudioZapisi();
        sortirajZapise(zapisi, sorting);
        adapter.setItems(zapisi);
    }

    @Override
    public void onAudioZapisPlayClicked(AudioZapis audiozapis, SquareAudioLayoutItem layout) {
        // Plays with no extras, so the resulting start event lights this record's own cell.
        AudioService.playAudioZapis(getContext(), audiozapis.getGuid());
    }

    /**
     * Plays a random record from DataStorage with the random flag, so the event handlers light the
     * header instead of that record's cell.
     */
    @Override
    public void onRandomAudioZapisClicked(SquareRandomAudioLayoutItem randomAudioZapisLayoutItem) {
        Bundle extras = new Bundle();
        extras.putBoolean(RandomItem.CURRENTLY_PLAYING_RANDOM, true);

        AudioService.playAudioZapis(getContext(), DataStorage.getInstance().getRandomAudioZapis().getGuid(), extras);
    }

    /**
     * Any favourite change on an audio record rebuilds the whole sorted list; changes on other
     * item types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemFavStatusChanged itemFavStatusChanged) {
        if (itemFavStatusChanged.getItem() instanceof AudioZapis && adapter != null) {
            List<AudioZapis> zapisi = DataStorage.getInstance().getFavovaniAudioZapisi();
            sortirajZapise(zapisi, sorting);
            adapter.setItems(zapisi);
        }
    }

    /**
     * Random plays light the header; all others light the played record's cell.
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

    /**
     * Sorts the list in place with Collections.sort, so the list must be mutable; each comparator
     * uses String.compareTo, which is case-sensitive. Example with SORT_NAME: texts "b", "A", "a" end
     * up as "A", "a", "b".
     */
    private static void sortirajZapise(List<AudioZapis> zapisi, int sortType) {
        Comparator<AudioZapis> comparator;
        switch (sortType) {
            case SettingsHelper.SORT_NAME:
                comparator = (lhs, rhs) -> lhs.getTekst().compareTo(rhs.getTekst());
                break;
            case SettingsHelper.SORT_EPISODE_NAME:
                comparator = (lhs, rhs) ->
                        lhs.getEpizoda().getIme().compareTo(rhs.getEpizoda().getIme());
                break;
            case SettingsHelper.SORT_CHARACTER_NAME:
                comparator = (lhs, rhs) -> lhs.getLik().getIme().compareTo(rhs.getLik().getIme());
                break;
            default:
                throw new RuntimeException("Unknown sort type: " + sortType);
        }
        Collections.sort(zapisi, comparator);
    }
}
