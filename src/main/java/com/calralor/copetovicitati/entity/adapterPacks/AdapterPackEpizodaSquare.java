/*
 * Adapts Epizoda entries to square cells for a RecyclerView adapter. getLayoutItem wraps a new
 * EpizodaSquareLayoutItem in a view holder and gives it the stored callback, and
 * showDataInLayoutItem draws an Epizoda with the current GuiState into that cell.
 * doesItemPassFilter hands text matching to the entry's sadrziTekst. The listener field is read
 * only when a holder is created.
 */
package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.EpizodaSquareLayoutItem;

public class AdapterPackEpizodaSquare implements GUIdentifiableAdapter.AdapterPack {

  private EpizodaSquareLayoutItem.Callback listener;

  public AdapterPackEpizodaSquare(EpizodaSquareLayoutItem.Callback listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder getLayoutItem(Context context) {
    return new ViewHolderEpizodaSquareLayoutItem(new EpizodaSquareLayoutItem(context), listener);
  }

  /**
   * Both casts assume the holder was built by getLayoutItem here and the item is an Epizoda; any
   * other pairing throws ClassCastException.
   */
  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    ((ViewHolderEpizodaSquareLayoutItem) holder).epizodaSquareLayoutItem.showEpizoda((Epizoda) identifiable, state);
  }

  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    return ((Epizoda)item).sadrziTekst(filter);
  }

  @Override
  public Class getEntityClass() {
    return Epizoda.class;
  }

  @Override
  public void detachListener() {
    this.listener = null;
  }

  private static class ViewHolderEpizodaSquareLayoutItem extends RecyclerView.ViewHolder {
    private final EpizodaSquareLayoutItem epizodaSquareLayoutItem;

    private ViewHolderEpizodaSquareLayoutItem(
        EpizodaSquareLayoutItem epizodaSquareLayoutItem,
        EpizodaSquareLayoutItem.Callback listener) {
      super(epizodaSquareLayoutItem);
      this.epizodaSquareLayoutItem = epizodaSquareLayoutItem;
      // The callback is set once per holder when it is created, not on each bind, so binding data
      // to a recycled holder never changes its callback.
      this.epizodaSquareLayoutItem.setListener(listener);
    }
  }
}
