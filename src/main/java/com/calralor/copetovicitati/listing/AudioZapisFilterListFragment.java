/*
 * Lists audio entries in a vertical RecyclerView and filters them as the user types into a
 * CopeEditText. The host activity must implement Callback: onAttach casts to it, and onCreateView
 * asks it for the adapter the first time a view is built, then keeps reusing that adapter. Each
 * search text is trimmed, logged to Firebase Analytics, converted by Cirilator when jelCirilica
 * reports true, and passed to the adapter's filter. The host marks an entry as playing through
 * showAudioZapisPlaying, which updates the adapter's GUI state for that guid and redraws only its
 * row.
 */
package com.calralor.copetovicitati.listing;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calralor.copetovicitati.CopeApplication;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.gui.CopeEditText;
import com.calralor.copetovicitati.gui.DividerItemDecoration;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.util.AnalyticsHelper;
import com.calralor.copetovicitati.util.Cirilator;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AudioZapisFilterListFragment extends Fragment implements CopeEditText.CopeEditTextListener {

    /**
     * Argument key for the empty-list message. newInstance never sets it, so setUpCenterText falls
     * back to the no_results string.
     */
    protected static final String PARAM_CENTER_TEXT = "com.calralor.copetovicitati.EntityListFragment.center_text";

    @BindView(R.id.audio_zapis_filter_list_list)
    protected RecyclerView listView;
    @BindView(R.id.audio_zapis_filter_list_center_text)
    protected TextView centerTextView;
    @BindView(R.id.audio_zapis_filter_list_view)
    protected CopeEditText filterView;

    private Unbinder unbinder;
    private FirebaseAnalytics firebaseAnalytics;

    private LinearLayoutManager listLayoutManager;
    private GUIdentifiableAdapter adapter;
    private AudioZapisFilterListFragment.Callback activityCallback;

    public AudioZapisFilterListFragment() {
    }

    /**
     * An arguments bundle is always set, even when empty, so getArguments() in setUpCenterText is
     * non-null for fragments made here.
     */
    public static AudioZapisFilterListFragment newInstance() {
        AudioZapisFilterListFragment entityListFragment = new AudioZapisFilterListFragment();
        Bundle args = new Bundle();
        entityListFragment.setArguments(args);
        return entityListFragment;
    }

    /**
     * Extends the line item callback, so the host also handles play clicks coming from rows.
     */
    public interface Callback extends LineAudioLayoutItem.Callback {

        GUIdentifiableAdapter getAdapter(AudioZapisFilterListFragment fragment);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callback.
        activityCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        activityCallback = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_audio_zapis, container, false);
        unbinder = ButterKnife.bind(this, view);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // The adapter is kept across view re-creation, because onDestroyView does not clear it.
        if (adapter == null) {
            adapter = activityCallback.getAdapter(this);
        }

        setUpCenterText();
        setUpList();

        // Registers this fragment for search, letter and X events from the filter field.
        filterView.setListener(this);

        return view;
    }

    private void setUpCenterText() {
        String centerText = getArguments().getString(PARAM_CENTER_TEXT);
        centerTextView.setText(centerText == null ? getString(R.string.no_results) : centerText);
        // Visibility is set only here, from the item count when the view is created; filtering in
        // onSearchSubmitted does not change it.
        centerTextView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void setUpList() {
        listLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setAdapter(adapter);
        listView.setLayoutManager(listLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_small_divider));
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, but this fragment still holds the adapter.
        unbinder.unbind();
        adapter.removePacks();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher so it can report if the
        // fragment stays reachable.
        CopeApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void showAudioZapisPlaying(int guidToPlay, boolean playing) {
        // There is no adapter before the first onCreateView, so the call does nothing then.
        if (adapter == null) {
            return;
        }
        adapter.setGUIState(guidToPlay, LineAudioLayoutItem.GUI_STATE_PLAYING, playing);
        // Only the row holding that guid is redrawn, not the whole list.
        adapter.notifyItemChanged(adapter.getItemPositionForGuid(guidToPlay));
    }

    public GUIdentifiableAdapter getAdapter() {
        return adapter;
    }

    public LinearLayoutManager getLayoutManager() {
        return listLayoutManager;
    }

    @Override
    public void onSearchSubmitted(String text) {
        // text must not be null; leading and trailing spaces are stripped before logging.
        String trimmedText = text.trim();
        AnalyticsHelper.logSearch(firebaseAnalytics, trimmedText);
        // Conversion happens after logging, so analytics records the text as typed.
        if (Cirilator.jelCirilica(trimmedText)) {
            trimmedText = Cirilator.cirilicaULatinicu(trimmedText);
        }
        adapter.filterPerQuery(trimmedText);
    }

    @Override
    public void onXClicked() {

    }

    @Override
    public void onLetterInputted(String partialText) {
        // Every letter is treated as a submitted search, so each one is also logged.
        onSearchSubmitted(partialText);
    }
}
