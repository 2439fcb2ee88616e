/*
 * Binds RandomItem entries into square cells. getLayoutItem wraps a new
 * SquareRandomAudioLayoutItem in a holder and sets the callback on it once, and
 * showDataInLayoutItem refreshes that cell by calling updateView with the item and the current
 * GuiState. The callback field is shared state read only at holder creation, so detachListener
 * changes what later holders receive but does not touch existing ones.
 */
package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.SquareRandomAudioLayoutItem;

/**
 * Square layout for RandomItem entries; it reports the same entity class as the line random pack.
 */
public class AdapterPackRandomSquareAudio implements GUIdentifiableAdapter.AdapterPack {

  private SquareRandomAudioLayoutItem.Callback listener;

  public AdapterPackRandomSquareAudio(SquareRandomAudioLayoutItem.Callback listener) {
    this.listener = listener;
  }

  @Override
  public Class getEntityClass() {
    return RandomItem.class;
  }

  @Override
  public void detachListener() {
    this.listener = null;
  }

  @Override
  public RecyclerView.ViewHolder getLayoutItem(Context context) {
    return new ViewHolderRandomAudioLayoutItem(new SquareRandomAudioLayoutItem(context), listener);
  }

  /**
   * Both casts expect a holder built by getLayoutItem here and a RandomItem entity; any other
   * pairing fails with ClassCastException.
   */
  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    SquareRandomAudioLayoutItem squareRandomAudioLayoutItem =
        ((ViewHolderRandomAudioLayoutItem) holder).squareRandomAudioLayoutItem;
    squareRandomAudioLayoutItem.updateView((RandomItem) identifiable, state);
  }

  /**
   * Every item passes whatever the filter text is, so filtering never removes random entries.
   */
  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    return true;
  }

  /**
   * This private nested holder has the same name as the one in the line random pack, but it is a
   * separate class scoped to this file.
   */
  private static class ViewHolderRandomAudioLayoutItem extends RecyclerView.ViewHolder {
    private final SquareRandomAudioLayoutItem squareRandomAudioLayoutItem;

    private ViewHolderRandomAudioLayoutItem(SquareRandomAudioLayoutItem squareRandomAudioLayoutItem,
        SquareRandomAudioLayoutItem.Callback listener) {
      super(squareRandomAudioLayoutItem);
      this.squareRandomAudioLayoutItem = squareRandomAudioLayoutItem;
      this.squareRandomAudioLayoutItem.setListener(listener);
    }
  }
}
