/*
 * Any item carrying an integer id; the adapter uses it as the stable row id.
 */
package com.calralor.copetovicitati.entity;

public interface GUIdentifiable {
    int getGuid();
}
