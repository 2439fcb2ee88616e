/*
 * Host-side callbacks through which a list fragment gets its items and reports attach,
 * pull-to-refresh and near-bottom scrolls.
 */
package com.calralor.copetovicitati.entity;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

public interface FragmentCallback {
    @Nullable
    List<GUIdentifiable> getItemsToDisplay(Fragment fragment);

    void onPulledToRefresh(Fragment fragment);

    void onScrolledToBottom(Fragment fragment);

    void onFragmentAttached(Fragment fragment);
}
