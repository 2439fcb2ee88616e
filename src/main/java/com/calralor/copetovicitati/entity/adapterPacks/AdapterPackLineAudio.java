/*
 * Renders AudioZapis entries as line-style rows. getLayoutItem wraps a new LineAudioLayoutItem in
 * a holder and gives it the current callback, and showDataInLayoutItem passes the record and
 * GuiState to showAudioZapis. Filtering is handed to sadrziTekst on the record. The callback field
 * is read only when a holder is created.
 */
package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

public class AdapterPackLineAudio implements GUIdentifiableAdapter.AdapterPack {

  private LineAudioLayoutItem.Callback listener;

  public AdapterPackLineAudio(LineAudioLayoutItem.Callback listener) {
    this.listener = listener;
  }

  @Override
  public Class getEntityClass() {
    return AudioZapis.class;
  }

  /**
   * After this call, holders built later get a null callback; holders built earlier are not
   * changed by this method.
   */
  @Override
  public void detachListener() {
    this.listener = null;
  }

  @Override
  public RecyclerView.ViewHolder getLayoutItem(Context context) {
    return new ViewHolderLineAudioLayoutItem(new LineAudioLayoutItem(context), listener);
  }

  /**
   * The casts assume the holder came from getLayoutItem here and the item is an AudioZapis; a
   * mismatch throws ClassCastException.
   */
  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    ((ViewHolderLineAudioLayoutItem) holder).lineAudioLayoutItem.showAudioZapis((AudioZapis) identifiable, state);
  }

  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    return ((AudioZapis)item).sadrziTekst(filter);
  }

  private static class ViewHolderLineAudioLayoutItem extends RecyclerView.ViewHolder {
    private final LineAudioLayoutItem lineAudioLayoutItem;

    private ViewHolderLineAudioLayoutItem(LineAudioLayoutItem lineAudioLayoutItem,
        LineAudioLayoutItem.Callback listener) {
      super(lineAudioLayoutItem);
      this.lineAudioLayoutItem = lineAudioLayoutItem;
      this.lineAudioLayoutItem.setListener(listener);
    }
  }
}
