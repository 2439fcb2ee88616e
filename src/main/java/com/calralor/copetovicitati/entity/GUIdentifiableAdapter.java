/*
 * A RecyclerView adapter that keeps every item in allItems and derives its shown rows from them.
 * It filters them, can group them under GroupEntity header rows, and can put one header row at the
 * top. One AdapterPack serves each entity class: it builds the view holder, binds it and decides
 * whether an item passes the filter. Packs get view type numbers in the order they are added.
 * Every change to the items, the filter or the grouping rebuilds shownItems through setItems.
 * Boolean UI state is kept per guid and handed to the pack at bind time.
 */
package com.calralor.copetovicitati.entity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.layoutItem.LayoutItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GUIdentifiableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int CAPACITY_SINGLE_GROUP = 20;
    private final static int CAPACITY_NUM_PACKS = 5;
    /**
     * These three maps register the same packs: exact entity class to pack, view type to pack, and
     * pack back to view type. Lookups use getClass(), so a subclass needs its own pack.
     */
    private final Map<Class, AdapterPack> mappedClassesToPacks = new HashMap<>(CAPACITY_NUM_PACKS);
    private final Map<Integer, AdapterPack> mappedViewTypesToPacks = new HashMap<>(CAPACITY_NUM_PACKS);
    private final Map<AdapterPack, Integer> mappedPacksToViewTypes = new HashMap<>(CAPACITY_NUM_PACKS);
    private final Context context;
    private final List<GUIdentifiable> allItems;
    private final List<GUIdentifiable> shownItems;
    /**
     * Holds GuiState objects by guid; setGUIState removes and recycles an entry once it becomes
     * empty.
     */
    private final Map<Integer, GuiState> mappingGuidsToGuiStates;
    /**
     * View types start at 1 and go up by one per added pack; removePacks does not reset the
     * counter.
     */
    private int adapterPackTypeCounter = 1;
    private String filter;
    private OdredjivacGrupe odredjivacGrupe;
    private GUIdentifiable headerEntity;

    public GUIdentifiableAdapter(Context context) {
        this.context = context;
        this.allItems = new ArrayList<>();
        this.shownItems = new ArrayList<>();
        this.mappingGuidsToGuiStates = new HashMap<>();
        // Stable ids come from guids, so two shown rows with the same guid, including header and
        // group rows, share an id.
        setHasStableIds(true);
    }

    public void addAdapterPack(AdapterPack pack) {
        // Each class may have only one pack; adding a second one for the same class throws.
        if (mappedClassesToPacks.containsKey(pack.getEntityClass()))
            throw new RuntimeException("Added two packs for the same entity class: " + pack.getEntityClass());
        mappedClassesToPacks.put(pack.getEntityClass(), pack);
        mappedViewTypesToPacks.put(adapterPackTypeCounter, pack);
        adapterPackTypeCounter++;
        // The reverse map is rebuilt from the view-type map after each add.
        for (Map.Entry<Integer, AdapterPack> entry : mappedViewTypesToPacks.entrySet())
            mappedPacksToViewTypes.put(entry.getValue(), entry.getKey());
    }

    public void detachPackListeners() {
        for (AdapterPack pack : mappedPacksToViewTypes.keySet())
            pack.detachListener();
    }

    public void removePacks() {
        mappedClassesToPacks.clear();
        mappedViewTypesToPacks.clear();
        mappedPacksToViewTypes.clear();
    }

    public boolean getGUIState(int guid, String guiStateKey) {
        GuiState guiState = mappingGuidsToGuiStates.get(guid);
        // A guid with no state reads as false for every key.
        return guiState != null && guiState.getGUIState(guiStateKey);
    }

    public void setGUIState(int guid, String guiStateKey, boolean value) {
        GuiState guiState = mappingGuidsToGuiStates.get(guid);
        if (guiState == null) {
            guiState = GuiState.obtain();
            mappingGuidsToGuiStates.put(guid, guiState);
        }
        guiState.setGUIState(guiStateKey, value);
        // If the state is empty after the change, it is removed and recycled.
        checkAndRemoveGUIStateIfPossible(guid);
    }

    private void checkAndRemoveGUIStateIfPossible(int guid) {
        GuiState guiState = mappingGuidsToGuiStates.get(guid);
        if (guiState == null) return;
        if (guiState.isEmpty()) {
            mappingGuidsToGuiStates.remove(guid);
            guiState.recycle();
        }
    }

    public void removeGUIState(int guid, String guiStateKey) {
        GuiState guiState = mappingGuidsToGuiStates.get(guid);
        if (guiState != null) {
            guiState.removeGUIState(guiStateKey);
            if (guiState.isEmpty())
                mappingGuidsToGuiStates.remove(guid);
        }
        checkAndRemoveGUIStateIfPossible(guid);
    }

    public void clearAllGUIStates() {
        for (Map.Entry<Integer, GuiState> entry : mappingGuidsToGuiStates.entrySet()) {
            if (entry.getValue().isEmpty())
                entry.getValue().recycle();
        }
        mappingGuidsToGuiStates.clear();
    }

    public void setHeaderEntity(GUIdentifiable entity) {
        headerEntity = entity;
    }

    @Override
    public long getItemId(int position) {
        // Positions index the shown rows, so they include the header and the group rows.
        return shownItems.get(position).getGuid();
    }

    @Override
    public int getItemViewType(int position) {
        GUIdentifiable entity = shownItems.get(position);
        // Every shown entity's exact class, including GroupEntity and the header's class, needs a
        // pack; otherwise the lookup gives null and unboxing it throws.
        AdapterPack pack = mappedClassesToPacks.get(entity.getClass());
        return mappedPacksToViewTypes.get(pack);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterPack pack = mappedViewTypesToPacks.get(viewType);
        return pack.getLayoutItem(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GUIdentifiable entity = shownItems.get(position);
        // stateForGuid is null when no state has been set for this guid, and the pack receives it
        // as is.
        GuiState stateForGuid = this.mappingGuidsToGuiStates.get(entity.getGuid());
        AdapterPack pack = mappedClassesToPacks.get(entity.getClass());
        pack.showDataInLayoutItem(viewHolder, entity, stateForGuid);
    }

    public GUIdentifiable getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    public int getAllItemsCount() {
        return allItems.size();
    }

    public List<GUIdentifiable> getAllItems() {
        return allItems;
    }

    public void setItems(List<? extends GUIdentifiable> items) {
        allItems.clear();
        // items must not be allItems itself, because allItems is cleared first; the callers inside
        // this class pass a copy.
        allItems.addAll(items);
        List<GUIdentifiable> filteredItems = new ArrayList<>(allItems.size());
        filteredItems.addAll(this.filterItems(allItems));

        shownItems.clear();
        if (odredjivacGrupe != null) {
            shownItems.addAll(grupisiIteme(filteredItems));
        } else
            shownItems.addAll(filteredItems);
        if (headerEntity != null)
            shownItems.add(0, headerEntity);
        // notifyDataSetChanged redraws every row; no finer change events are sent.
        notifyDataSetChanged();
    }

    public void addItems(List<? extends GUIdentifiable> items) {
        // Appends by rebuilding the whole list through setItems, so the filter and the grouping
        // apply to the new items as well.
        List<GUIdentifiable> addedAllItems = new ArrayList<>(allItems);
        addedAllItems.addAll(items);
        setItems(addedAllItems);
    }

    public List<Integer> getItemsGuids() {
        List<Integer> guids = new ArrayList<>(shownItems.size());
        for (GUIdentifiable entity : shownItems)
            guids.add(entity.getGuid());
        return guids;
    }

    public List<Integer> getAllItemsGuids() {
        List<Integer> guids = new ArrayList<>(allItems.size());
        for (GUIdentifiable entity : allItems)
            guids.add(entity.getGuid());
        return guids;
    }

    public int getItemPositionForGuid(int guid) {
        // Searches the shown rows, so a filtered-out item gives NO_POSITION.
        for (int i = 0; i < shownItems.size(); i++) {
            if (shownItems.get(i).getGuid() == guid)
                return i;
        }
        return RecyclerView.NO_POSITION;
    }

    public boolean hasItemWithGuid(int guid) {
        // Searches all items, so it finds filtered-out items, but not the header or the group
        // rows.
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getGuid() == guid)
                return true;
        }
        return false;
    }

    @Nullable
    public GUIdentifiable getItemForGuid(int guid) {
        for (GUIdentifiable item : allItems) {
            if (item.getGuid() == guid)
                return item;
        }
        return null;
    }

    public void clear() {
        // The filter, header, grouping and GUI states stay set, so the next setItems applies them
        // again.
        shownItems.clear();
        allItems.clear();
        notifyDataSetChanged();
    }

    @Nullable
    public LayoutItem getVisibleViewForGuid(int guid, LinearLayoutManager layoutManager) {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION || lastItemPosition == RecyclerView.NO_POSITION)
            return null; // no visible items
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            GUIdentifiable entity = getItem(i);
            if (entity.getGuid() == guid)
                return (LayoutItem) layoutManager.findViewByPosition(i);
        }
        return null;
    }

    public void filterPerQuery(@NonNull String query) {
        // The comparison ignores case: with the filter "abc", the query "ABC" returns before any
        // rebuild.
        if (filter == null || !filter.toLowerCase().equals(query.toLowerCase()))
            setFilter(query);
        else
            return; // nema nikakve potrebe da vrtimo iste iteme u petlji, a nema ni novog filtriranja
        // A copy is passed, because setItems clears allItems before it copies from its argument.
        setItems(new ArrayList<>(allItems));
    }

    public void removeFilter() {
        if (filter == null)
            return;
        this.filter = null;
        setItems(new ArrayList<>(allItems));
    }

    private List<GUIdentifiable> filterItems(List<GUIdentifiable> items) {
        if (this.filter == null)
            return new ArrayList<>(items);
        List<GUIdentifiable> filteredItems = new ArrayList<>(items.size());
        for (GUIdentifiable entity : items) {
            AdapterPack pack = mappedClassesToPacks.get(entity.getClass());
            // Each item's own pack decides; filter was already lowercased by setFilter.
            if (pack.doesItemPassFilter(entity, filter))
                filteredItems.add(entity);
        }
        return filteredItems;
    }

    public void setFilter(String filter) {
        // Only stores the lowercased filter; the shown rows change on the next setItems, which
        // filterPerQuery triggers.
        this.filter = filter.toLowerCase();
    }

    public void setOdredjivacGrupe(OdredjivacGrupe odredjivacGrupe) {
        this.odredjivacGrupe = odredjivacGrupe;
        // Rebuilds the rows at once; passing null turns grouping off.
        setItems(new ArrayList<>(allItems));
    }

    private List<GUIdentifiable> grupisiIteme(List<GUIdentifiable> items) {
        // Sized for the worst case of one group row per item.
        List<GUIdentifiable> grupisaniSpisak = new ArrayList<>(items.size() * 2);
        if (odredjivacGrupe == null) {
            grupisaniSpisak.addAll(items);
            return grupisaniSpisak;
        }
        Map<GroupEntity, List<GUIdentifiable>> grupe = new HashMap<>(items.size());
        for (GUIdentifiable entity : items) {
            GroupEntity grupaZaEntitet = odredjivacGrupe.dajGrupaObjekatZaEntitet(entity);
            // GroupEntity keys match by guid, so entities mapped to groups with equal guids share
            // one list, kept in input order.
            if (!grupe.containsKey(grupaZaEntitet))
                grupe.put(grupaZaEntitet, new ArrayList<>(CAPACITY_SINGLE_GROUP));
            grupe.get(grupaZaEntitet).add(entity);
        }

        final Comparator<GroupEntity> komparatorZaGrupe = odredjivacGrupe.dajKomparatorZaGrupe();

        Comparator<Map.Entry<GroupEntity, ?>> komparatorEntrija = (o1, o2) -> komparatorZaGrupe.compare(o1.getKey(), o2.getKey());

        // A sorted list keeps every group, also groups that compare as equal.
        List<Map.Entry<GroupEntity, List<GUIdentifiable>>> sortedGroups = new ArrayList<>(grupe.entrySet());
        // Collections.sort is stable, so groups that compare as equal keep the HashMap's iteration
        // order, which is not defined.
        Collections.sort(sortedGroups, komparatorEntrija);

        for (Map.Entry<GroupEntity, List<GUIdentifiable>> entry : sortedGroups) {
            // Each GroupEntity becomes a row before its members: items A and C in group g1 and B
            // in g2, with g2 sorting first, give g2, B, g1, A, C.
            grupisaniSpisak.add(entry.getKey());
            grupisaniSpisak.addAll(entry.getValue());
        }
        return grupisaniSpisak;
    }

    public interface OdredjivacGrupe {
        GroupEntity dajGrupaObjekatZaEntitet(GUIdentifiable entity);

        Comparator<GroupEntity> dajKomparatorZaGrupe();
    }

    /**
     * Handles one entity class: its view holder, binding with an optional GuiState, and filtering;
     * detachPackListeners calls detachListener on each pack.
     */
    public interface AdapterPack {
        RecyclerView.ViewHolder getLayoutItem(Context context);

        void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable entity, GuiState guiState);

        Class getEntityClass();

        void detachListener();

        boolean doesItemPassFilter(GUIdentifiable entity, String filter);
    }
}
