package com.calralor.copetovicitati.events;

import com.calralor.copetovicitati.entity.GUIdentifiable;

/**
 * Posted on EventBus after an item's favourite status has been changed and stored.
 */
public class ItemFavStatusChanged {
    private final GUIdentifiable item;
    private final boolean favourited;

    public ItemFavStatusChanged(GUIdentifiable item, boolean favourited) {
        this.item = item;
        this.favourited = favourited;
    }

    public GUIdentifiable getItem() {
        return item;
    }
}
