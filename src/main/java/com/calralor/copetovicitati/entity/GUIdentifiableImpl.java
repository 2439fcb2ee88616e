/*
 * A base for identified items whose hash is the guid and whose equals matches any GUIdentifiable
 * with the same guid, whatever its class.
 */
package com.calralor.copetovicitati.entity;

public abstract class GUIdentifiableImpl implements GUIdentifiable {
    protected final int guid;

    public GUIdentifiableImpl(int guid) {
        this.guid = guid;
    }

    @Override
    public int getGuid() {
        return guid;
    }

    @Override
    public int hashCode() {
        return guid;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GUIdentifiable) {
            GUIdentifiable id = (GUIdentifiable) o;
            return id.getGuid() == guid;
        }
        return false;
    }
}
