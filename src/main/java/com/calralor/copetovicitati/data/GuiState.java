/*
 * A string-to-boolean state map whose instances are reused through a pool. obtain pops an instance
 * from a singly linked free list or allocates a new one, and recycle pushes the instance back and
 * drops its map. The map itself is created lazily on the first setGUIState. After recycle a caller
 * must drop its reference, because a later obtain may hand the same object out again.
 */
package com.calralor.copetovicitati.data;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Implementacija koja zamenjuje hashmap za cuvanje lokalnog stanja mapiranog sa datim kljucevima
 * sa mogucnoscu recycle-a obj (preko Pool patterna)
 */
public class GuiState {

    /**
     * Once 50 instances are pooled, recycle leaves the object out of the pool and does not clear
     * its map.
     */
    private static final int MAX_POOL_SIZE = 50;
    private static final int CAPACITY_HASH_MAP = 5;

    private static final Object POOL_SYNC = new Object();
    /**
     * Head of the free list; pooled instances are chained through next.
     */
    private static GuiState firstObjectInPool;
    private static int poolSize = 0;

    private GuiState next;

    private Map<String, Boolean> guiState;

    private GuiState() { }

    public static GuiState obtain() {
        synchronized (POOL_SYNC) {
            if (firstObjectInPool != null) {
                GuiState guiState = firstObjectInPool;
                firstObjectInPool = guiState.next;
                // Unlinks the popped instance so it no longer points into the pool.
                guiState.next = null;
                poolSize--;
                return guiState;
            }
        }
        // Allocates outside the lock when the pool is empty.
        return new GuiState();
    }

    public void recycle() {
        synchronized (POOL_SYNC) {
            if (poolSize < MAX_POOL_SIZE) {
                next = firstObjectInPool;
                firstObjectInPool = this;
                poolSize++;
                // The map is dropped only for pooled instances, so a reused object starts with no
                // state.
                this.guiState = null;
            }
        }
    }

    public boolean getGUIState(String key) {
        // An absent key and a null value both read as false.
        if (guiState == null || !guiState.containsKey(key) || guiState.get(key) == null) return false;
        return guiState.get(key);
    }

    public void setGUIState(String key, boolean value) {
        // Creates a small ArrayMap with capacity 5 on the first write.
        if (guiState ==  null) this.guiState = new ArrayMap<>(CAPACITY_HASH_MAP);
        this.guiState.put(key, value);
    }

    public void removeGUIState(String key) {
        if (guiState != null) this.guiState.remove(key);
    }

    public int size() {
        return guiState == null ? 0 : guiState.size();
    }

    /**
     * Empty means no key is true, not no keys. For example, {a=false, b=false} is empty here while
     * size returns 2.
     */
    public boolean isEmpty() {
        if (guiState == null || guiState.isEmpty()) return true;

        for (Map.Entry<String, Boolean> stringBooleanEntry : guiState.entrySet()) {
            if (stringBooleanEntry.getValue() != null && stringBooleanEntry.getValue()) return false;
        }
        return true;
    }
}
