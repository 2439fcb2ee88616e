/*
 * Shows a list of GUIdentifiable items in a RecyclerView, with pull-to-refresh, a centered
 * empty-list text and a progress bar, and leaves the content and paging to the host activity. The
 * activity must implement Callback. It supplies the first items when the view is built, and it is
 * told of attach, pull-to-refresh and scrolls near the bottom. The adapter lives as long as the
 * fragment, while the views are bound again for each view. The progress and refreshing flags are
 * kept in fields, so a recreated view shows them again. Subclasses register the item packs and
 * customize the list.
 */
package com.calralor.copetovicitati.entity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.calralor.copetovicitati.gui.anim.FadeAnimationHelper;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {
    protected static final String PARAM_CENTER_TEXT =
            "com.calralor.copetovicitati.EntityListFragment.center_text";
    protected static final String PARAM_REPORT_SCROLL_HIT_BOTTOM =
            "com.calralor.copetovicitati.EntityListFragment.pulltoref";
    protected static final String PARAM_PULL_TO_REFRESH_ENABLED =
            "com.calralor.copetovicitati.EntityListFragment.pulltoref";
    private Unbinder unbinder;
    /**
     * Set from the attaching context in onAttach and cleared in onDetach; the scroll listener and
     * onRefresh call through it, so both rely on the fragment being attached.
     */
    private EntityListFragment.Callback activityCallback;
    /**
     * Kept across view recreation; its packs are cleared in onDestroyView and registered again by
     * setUpAdapterPacks in each onCreateView, so adding them again does not hit the adapter's
     * duplicate-class check.
     */
    private GUIdentifiableAdapter adapter;
    private LinearLayoutManager listLayoutManager;
    private boolean pullToRefreshEnabled = true;
    /**
     * These flags outlive the view: the setters update them even when there is no view, and
     * setUpProgresses applies them to the next view.
     */
    private boolean progressShown = false;
    private boolean refreshingShown = false;
    @BindView(R.id.wow_list_container)
    protected View listContainer;
    @BindView(R.id.wow_list_progress_bar)
    protected View progressBar;
    @BindView(R.id.entity_list)
    protected RecyclerView listView;
    @BindView(R.id.entity_list_center_text)
    protected TextView centerTextView;
    @BindView(R.id.swiperefresh)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getBoolean returns false when the key is absent, so pull-to-refresh is off unless the
        // arguments turn it on; getArguments must be non-null by attach time.
        pullToRefreshEnabled = getArguments().getBoolean(PARAM_PULL_TO_REFRESH_ENABLED);
        // The attaching context must implement Callback, or this cast throws ClassCastException.
        activityCallback = (Callback) context;
        activityCallback.onFragmentAttached(this);
    }

    @Override
    public void onDetach() {
        activityCallback = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_entity_list, container, false);
        // Binding must come first, because every setUp step below reads the bound view fields.
        unbinder = ButterKnife.bind(this, result);
        setUpProgresses();
        // Runs before setUpCenterText, which needs the adapter's item count, and before setUpList,
        // which attaches the adapter to the list.
        setUpAdapterData();
        setUpCenterText();
        setUpList();
        return result;
    }

    private void setUpCenterText() {
        String centerText = getArguments().getString(PARAM_CENTER_TEXT);
        centerTextView.setText(centerText == null ? getString(R.string.no_results) : centerText);
        // The center text is visible only when the adapter has no shown rows, which counts rows
        // after filtering.
        displayCenterText(adapter.getItemCount() == 0);
    }

    private void setUpProgresses() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.accent);
        swipeRefreshLayout.setEnabled(pullToRefreshEnabled);
        if (refreshingShown)
            swipeRefreshLayout.postDelayed(() -> swipeRefreshLayout.setRefreshing(true), 0);
        if (progressShown) {
            listContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void setUpAdapterData() {
        // The adapter is created once; each later view recreation reuses and refills the same
        // instance.
        if (adapter == null)
            adapter = getNewAdapter();
        setUpAdapterPacks(adapter);
        List<GUIdentifiable> items = activityCallback.getItemsToDisplay(this);
        // A null list from the host is treated as empty, so the adapter always gets a list.
        if (items == null)
            items = new ArrayList<>(0);
        adapter.setItems(items);
    }

    protected GUIdentifiableAdapter getNewAdapter() {
        return new GUIdentifiableAdapter(getContext());
    }

    protected LinearLayoutManager getNewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void setUpList() {
        listLayoutManager = getNewLayoutManager();
        listView.setLayoutManager(listLayoutManager);
        listView.setAdapter(adapter);
        // Bottom reporting is on when the key is absent and otherwise follows its boolean value.
        boolean onScrollBottomHitFlag = !getArguments().containsKey(PARAM_REPORT_SCROLL_HIT_BOTTOM) ||
                getArguments().getBoolean(PARAM_REPORT_SCROLL_HIT_BOTTOM);
        if (onScrollBottomHitFlag) {
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int visibleItemCount = listLayoutManager.getChildCount();
                    int totalItemCount = listLayoutManager.getItemCount();
                    int firstVisibleItem = listLayoutManager.findFirstVisibleItemPosition();
                    // Skips empty lists and the moment before any row has been laid out.
                    if (totalItemCount == 0 || firstVisibleItem == RecyclerView.NO_POSITION)
                        return;
                    // Near bottom means at most three rows remain past the visible ones: with 20
                    // items, first visible 12 and 5 visible, 12 + 5 + 3 = 20 reaches the total.
                    // The check runs on every scroll event, so the host can get repeated calls
                    // while the list stays near its end.
                    boolean closeToBottom = firstVisibleItem + visibleItemCount + 3 >= totalItemCount;
                    if (closeToBottom) {
                        activityCallback.onScrolledToBottom(EntityListFragment.this);
                    }
                }
            });
        }
        customizeList(listView);
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets the view fields to null; the public methods below check getView() or the
        // field before they touch views.
        unbinder.unbind();
        adapter.removePacks();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CopeApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onRefresh() {
        // Records that refreshing is shown so a recreated view restores it until
        // setPullToRefreshRefreshing(false) is called, also from within onPulledToRefresh.
        refreshingShown = true;
        activityCallback.onPulledToRefresh(EntityListFragment.this);
    }

    private void displayCenterText(boolean shown) {
        centerTextView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Before the first onCreateView the adapter is null and these items are dropped; the host's
     * getItemsToDisplay supplies the list once the view is built.
     */
    public void setItems(List<? extends GUIdentifiable> items) {
        if (adapter != null)
            adapter.setItems(items);
        if (getView() == null)
            return;
        // Follows whether the given list is empty, not how many rows are left after filtering.
        displayCenterText(items.isEmpty());
    }

    public void addItems(List<? extends GUIdentifiable> items) {
        if (adapter != null)
            adapter.addItems(items);
        if (getView() == null)
            return;
        // Can only hide the center text; adding items never shows it.
        if (adapter != null && adapter.getItemCount() > 0 && centerTextView.getVisibility() == View.VISIBLE)
            displayCenterText(false);
    }

    public void clear() {
        if (adapter != null)
            adapter.clear();
        if (getView() == null)
            return;
        displayCenterText(true);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public GUIdentifiableAdapter getAdapter() {
        return adapter;
    }

    public LinearLayoutManager getListLayoutManager() {
        return listLayoutManager;
    }

    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        this.pullToRefreshEnabled = pullToRefreshEnabled;
        // The layout field is null before binding and after unbind, so it is only touched when
        // present.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(pullToRefreshEnabled);
    }

    public void setPullToRefreshRefreshing(boolean pullToRefreshRefreshing) {
        // The flag is stored even without a view so the next view restores it; the widget is
        // changed only when a view exists and the value actually differs.
        boolean restoredRefreshingShownFlag = refreshingShown;
        refreshingShown = pullToRefreshRefreshing;
        if (getView() == null)
            return;
        if (restoredRefreshingShownFlag == refreshingShown)
            return;
        swipeRefreshLayout.setRefreshing(pullToRefreshRefreshing);
    }

    public void showProgress(boolean showProgress, boolean animate) {
        // Follows the same pattern as setPullToRefreshRefreshing; animate selects a fade through
        // FadeAnimationHelper instead of a direct visibility swap.
        boolean restoredProgressFlag = progressShown;
        progressShown = showProgress;
        if (getView() == null)
            return;
        if (restoredProgressFlag == progressShown)
            return;
        if (animate)
            FadeAnimationHelper.showProgress(progressShown, listContainer, progressBar);
        else {
            listContainer.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract void customizeList(RecyclerView list);

    protected abstract void setUpAdapterPacks(GUIdentifiableAdapter adapter);

    public void setFilter(String filter) {
        // Does nothing before the adapter exists; filter must be non-null, because the adapter
        // lowercases it.
        if (adapter == null)
            return;
        adapter.filterPerQuery(filter);
    }

    /**
     * The attaching context must implement this, which covers both the list callbacks and those of
     * LineAudioLayoutItem.
     */
    public interface Callback extends LineAudioLayoutItem.Callback, FragmentCallback {
    }
}
