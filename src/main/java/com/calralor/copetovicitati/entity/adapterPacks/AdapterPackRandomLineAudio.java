/*
 * Shows RandomItem entries in a line-style row, the line counterpart of the square random pack.
 * Each holder wraps a LineRandomAudioLayoutItem that receives the callback once, when the holder
 * is created, and each bind calls updateView with the item and GuiState. Unlike the AudioZapis
 * packs, it never filters anything out.
 */
package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.LineRandomAudioLayoutItem;

public class AdapterPackRandomLineAudio implements GUIdentifiableAdapter.AdapterPack {

  private LineRandomAudioLayoutItem.Callback listener;

  public AdapterPackRandomLineAudio(LineRandomAudioLayoutItem.Callback listener) {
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
    return new ViewHolderRandomAudioLayoutItem(new LineRandomAudioLayoutItem(context), listener);
  }

  /**
   * The holder is cast to reach its layout item and the entity is cast to RandomItem; both throw
   * ClassCastException if the adapter pairs this pack with another holder or item type.
   */
  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    LineRandomAudioLayoutItem lineRandomAudioLayoutItem =
        ((ViewHolderRandomAudioLayoutItem) holder).lineRandomAudioLayoutItem;
    lineRandomAudioLayoutItem.updateView((RandomItem) identifiable, state);
  }

  /**
   * Returns true for every filter string, so random entries stay visible while the list is
   * filtered.
   */
  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    return true;
  }

  private static class ViewHolderRandomAudioLayoutItem extends RecyclerView.ViewHolder {
    private final LineRandomAudioLayoutItem lineRandomAudioLayoutItem;

    private ViewHolderRandomAudioLayoutItem(LineRandomAudioLayoutItem lineRandomAudioLayoutItem,
        LineRandomAudioLayoutItem.Callback listener) {
      super(lineRandomAudioLayoutItem);
      this.lineRandomAudioLayoutItem = lineRandomAudioLayoutItem;
      // If detachListener ran before this holder was created, a null listener is passed here
      // unchanged.
      this.lineRandomAudioLayoutItem.setListener(listener);
    }
  }
}
