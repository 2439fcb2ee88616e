/*
 * Shows every episode from DataStorage as a two-column grid of square items and opens the details
 * screen for the tapped one. onCreateView binds the views, then builds or re-packs the adapter,
 * sets the empty-state text and attaches the grid, in that order, because both of the last two
 * read the adapter. The adapter outlives the view: onDestroyView only detaches its pack listeners,
 * and the next onCreateView reuses it. The public setters may be called while no view exists; they
 * update state and skip view work until getView is non-null.
 */
package com.calralor.copetovicitati.listing;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calralor.copetovicitati.CopeApplication;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.details.EpisodeDetailsActivity;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackEpizodaSquare;
import com.calralor.copetovicitati.gui.GridSpacingItemDecoration;
import com.calralor.copetovicitati.gui.anim.FadeAnimationHelper;
import com.calralor.copetovicitati.layoutItem.EpizodaSquareLayoutItem;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListFragment extends Fragment implements
        EpizodaSquareLayoutItem.Callback {

    // == constants ==
    public static final float GRID_SPAN_DP = 2f;

    // == variables ==
    private GUIdentifiableAdapter adapter;
    private Unbinder unbinder;
    private GridLayoutManager listLayoutManager;
    /**
     * Holds a filter requested before the adapter existed; setUpAdapterData hands it to the
     * adapter once and then clears it.
     */
    private String tempFilterQuery;
    // == injected views ==
    @BindView(R.id.entity_list_center_text)
    protected TextView centerTextView;
    @BindView(R.id.entity_list)
    protected RecyclerView listView;
    @BindView(R.id.swiperefresh)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.wow_list_progress_bar)
    protected View progressBar;
    @BindView(R.id.wow_list_container)
    protected View listContainer;

    /**
     * Last value passed to showProgress, kept even while there is no view so that later calls can
     * tell whether the state really changed.
     */
    private boolean progressShown = false;

    // == constructors ==

    public static EpisodeListFragment newInstance() {
        EpisodeListFragment fragment = new EpisodeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEpizodaClicked(Epizoda epizoda, EpizodaSquareLayoutItem originator) {
        EpisodeDetailsActivity.fireStartingIntent(getActivity(), epizoda.getGuid());
    }

    // == public methods ==
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_entity_list, container, false);
        // Binding must come first, because the setup calls below dereference the injected views,
        // which stay null until bind fills them.
        unbinder = ButterKnife.bind(this, view);

        setUpAdapterData();
        setUpCenterText();
        setUpList();

        return view;
    }

    private void setUpCenterText() {
        centerTextView.setText(R.string.no_results);
        // The no-results text is shown only for an empty adapter, e.g. when storage returned null
        // and an empty list was used instead.
        displayCenterText(adapter.getItemCount() == 0);
    }

    // == protected methods ==
    protected void setUpAdapterData() {
        // Storage is read only when the adapter is first created; on later view creations the
        // items are kept and only the packs are rebuilt, pairing with detachPackListeners in
        // onDestroyView.
        if (adapter == null) {
            adapter = new GUIdentifiableAdapter(getContext());

            List<Epizoda> epizode = DataStorage.getInstance().getEpizode();
            // A null list from storage becomes an empty one, so setItems always receives a list.
            if (epizode == null) epizode = new ArrayList<>(0);

            // The pending filter goes to the adapter before setItems, and is then cleared so it is
            // used only once.
            if (tempFilterQuery != null) {
                adapter.setFilter(tempFilterQuery);
                tempFilterQuery = null;
            }

            adapter.addAdapterPack(new AdapterPackEpizodaSquare(this));
            adapter.setItems(epizode);

        } else {
            adapter.removePacks();
            adapter.addAdapterPack(new AdapterPackEpizodaSquare(this));
        }
    }

    // == private methods ==
    private void setUpList() {
        // Two columns, vertical, not reversed; the span count 2 must match the one given to
        // GridSpacingItemDecoration below.
        listLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(listLayoutManager);

        // GRID_SPAN_DP is converted from dp to pixels, e.g. 2 dp at a density of 3.0 gives 6 px of
        // spacing.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_SPAN_DP, getResources().getDisplayMetrics());

        listView.addItemDecoration(new GridSpacingItemDecoration(2, px, false));
        listView.setAdapter(adapter);

        // The refresh layout stays in the hierarchy but is disabled, so a swipe down does nothing
        // here.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // The views are nulled first; the adapter is kept for the next onCreateView, and only its
        // pack listeners are detached.
        unbinder.unbind();
        adapter.detachPackListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CopeApplication.getRefWatcher(getActivity()).watch(this);
    }

    private void displayCenterText(boolean visible) {
        centerTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Items are replaced even when no view exists; the empty-state text then follows the size of
     * the passed list, not the adapter's count.
     */
    public void setItems(List<? extends GUIdentifiable> entities) {
        if (adapter != null) {
            adapter.setItems(entities);
        }

        // Without a view the injected views may already be nulled by unbind, so view work is
        // skipped; onCreateView recomputes the text from the adapter.
        if (getView() == null) return;

        displayCenterText(entities.isEmpty());
    }

    public void addItems(List<? extends GUIdentifiable> entities) {
        if (adapter != null) {
            adapter.addItems(entities);
        }

        if (getView() == null) return;

        // Only hides the empty text once the adapter has items; a call with an empty list never
        // shows it.
        if (adapter != null && adapter.getItemCount() > 0 && centerTextView.getVisibility() == View.VISIBLE) {
            displayCenterText(false);
        }
    }

    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }

        if (getView() == null) return;

        // After clearing, the list is empty, so the no-results text is always shown when a view
        // exists.
        displayCenterText(true);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public GUIdentifiableAdapter getAdapter() {
        return adapter;
    }

    public LinearLayoutManager getListLayoutManager() {
        // Typed as LinearLayoutManager, which GridLayoutManager extends; null until setUpList has
        // run.
        return listLayoutManager;
    }

    public void showProgress(boolean show, boolean animate) {
        boolean previouslyShown = progressShown;
        progressShown = show;

        if (getView() == null) return;

        // Views change only on a real change, e.g. two showProgress(true, …) calls in a row change
        // them once. A change recorded while there is no view is not applied by onCreateView.
        if (previouslyShown != progressShown) {
            if (animate) {
                FadeAnimationHelper.showProgress(progressShown, listContainer, progressBar);
            } else {
                // The list container and the progress bar always get opposite visibilities.
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setFilter(String query) {
        // Before the first onCreateView there is no adapter, so the query waits in
        // tempFilterQuery.
        if (adapter == null) {
            tempFilterQuery = query;
        } else {
            adapter.filterPerQuery(query);
        }
    }
}
