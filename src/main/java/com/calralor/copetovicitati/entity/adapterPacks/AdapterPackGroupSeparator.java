/*
 * Supplies the separator row between groups in the shared adapter: it wraps a SeparatorLayoutItem
 * in a view holder and draws a GroupEntity into it, with no callback and no other state.
 */
package com.calralor.copetovicitati.entity.adapterPacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.GroupEntity;
import com.calralor.copetovicitati.layoutItem.SeparatorLayoutItem;

public class AdapterPackGroupSeparator implements GUIdentifiableAdapter.AdapterPack {

  public AdapterPackGroupSeparator() {
  }

  @Override
  public RecyclerView.ViewHolder getLayoutItem(Context context) {
    return new ViewHolderSeparatorItem(new SeparatorLayoutItem(context));
  }

  /**
   * The casts need a holder made by getLayoutItem here and a GroupEntity item; otherwise they
   * throw ClassCastException.
   */
  @Override
  public void showDataInLayoutItem(RecyclerView.ViewHolder holder, GUIdentifiable identifiable, GuiState state) {
    ((ViewHolderSeparatorItem) holder).separatorLayoutItem.showSeparator((GroupEntity)identifiable);
  }

  @Override
  public Class getEntityClass() {
    return GroupEntity.class;
  }

  /**
   * Left empty because this pack holds no listener to release.
   */
  @Override
  public void detachListener() {

  }

  /**
   * Returns true for any filter text, including null or empty, so filtering never hides
   * separators.
   */
  @Override
  public boolean doesItemPassFilter(GUIdentifiable item, String filter) {
    return true;
  }

  private static class ViewHolderSeparatorItem extends RecyclerView.ViewHolder {
    private final SeparatorLayoutItem separatorLayoutItem;

    private ViewHolderSeparatorItem(SeparatorLayoutItem separatorLayoutItem) {
      super(separatorLayoutItem);
      this.separatorLayoutItem = separatorLayoutItem;
    }
  }
}
