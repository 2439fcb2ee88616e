/*
 * Renders AudioZapis entries as square cells, the square counterpart of the line audio pack. Each
 * holder wraps a new SquareAudioLayoutItem and receives the stored callback when it is created,
 * and each bind calls showAudioZapis with the record and GuiState. Text filtering is handed to the
 * record's sadrziTekst.
 */
package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.SquareAudioLayoutItem;

public class AdapterPackSquareAudio implements GUIdentifiableAdapter.AdapterPack {

  private SquareAudioLayoutItem.Callback listener;

  public AdapterPackSquareAudio(SquareAudioLayoutItem.Callback listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder getLayoutItem(Context context) {
    return new ViewHolderSquareAudioLayoutItem(new SquareAudioLayoutItem(context), listener);
  }

  /**
   * The casts assume the holder came from getLayoutItem here and the item is an AudioZapis;
   * otherwise they throw ClassCastException.
   */
  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    ((ViewHolderSquareAudioLayoutItem) holder).squareAudioLayoutItem.showAudioZapis((AudioZapis) identifiable, state);
  }

  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    return ((AudioZapis)item).sadrziTekst(filter);
  }

  @Override
  public Class getEntityClass() {
    return AudioZapis.class;
  }

  /**
   * Holders created after this call get a null callback; holders created before it are not changed
   * by this method.
   */
  @Override
  public void detachListener() {
    this.listener = null;
  }

  private static class ViewHolderSquareAudioLayoutItem extends RecyclerView.ViewHolder {
    private final SquareAudioLayoutItem squareAudioLayoutItem;

    private ViewHolderSquareAudioLayoutItem(SquareAudioLayoutItem squareAudioLayoutItem,
        SquareAudioLayoutItem.Callback listener) {
      super(squareAudioLayoutItem);
      this.squareAudioLayoutItem = squareAudioLayoutItem;
      // The callback is set once per holder rather than on each bind, so binding a record does not
      // touch it.
      this.squareAudioLayoutItem.setListener(listener);
    }
  }
}
