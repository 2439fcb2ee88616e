package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.SquareRandomAudioLayoutItem;

/**
 * Square layout for RandomItem entries; the field name lineAudioLayoutItem holds a square item
 * here.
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
    // Holders get the listener as it is now; after detachListener it is null for new holders only.
    return new ViewHolderRandomAudioLayoutItem(new SquareRandomAudioLayoutItem(context), listener);
  }

  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    SquareRandomAudioLayoutItem lineAudioLayoutItem =
        ((ViewHolderRandomAudioLayoutItem) holder).lineAudioLayoutItem;
    // Every bind passes the current GuiState, so a recycled square shows the state of its new
    // item.
    lineAudioLayoutItem.updateView((RandomItem) identifiable, state);
  }

  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    // Always true, so random squares remain visible under any text filter.
    return true;
  }

  private static class ViewHolderRandomAudioLayoutItem extends RecyclerView.ViewHolder {
    private final SquareRandomAudioLayoutItem lineAudioLayoutItem;

    private ViewHolderRandomAudioLayoutItem(SquareRandomAudioLayoutItem lineAudioLayoutItem,
        SquareRandomAudioLayoutItem.Callback listener) {
      super(lineAudioLayoutItem);
      this.lineAudioLayoutItem = lineAudioLayoutItem;
      // The listener is attached once in the constructor, not on each bind.
      this.lineAudioLayoutItem.setListener(listener);
    }
  }
}
