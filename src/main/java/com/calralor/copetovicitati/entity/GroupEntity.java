/*
 * A group header row that the adapter's grouping places before its members; it carries a display
 * text and a separate text for comparing, and it equals by guid alone.
 */
package com.calralor.copetovicitati.entity;

public class GroupEntity extends GUIdentifiableImpl {
    private final String displayText;
    private final String comparableText;

    public GroupEntity(int guid, String displayText, String comparableText) {
        super(guid);
        this.displayText = displayText;
        this.comparableText = comparableText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getComparableText() {
        return comparableText;
    }

    @Override
    public int hashCode() {
        return guid;
    }
}
