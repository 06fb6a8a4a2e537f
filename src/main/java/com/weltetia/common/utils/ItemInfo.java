/*
 * Plain mutable holder for one list item's status, selection, time range, name, content, count and
 * position, with one getter and one setter per field and no validation.
 */
package com.weltetia.common.utils;

public class ItemInfo {

    private int status;
    private boolean selected;
    /**
     * startTime and endTime are raw longs; nothing here fixes their unit or checks that the start
     * comes before the end.
     */
    private long startTime;
    private long endTime;
    private String name;
    private String content;
    private int count;
    private int position;


    /**
     * The constructor sets nothing, so fields start at Java defaults: 0, false and null.
     */
    public ItemInfo() {
        super();
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Setters store values exactly as given, so negative counts, positions or statuses and null
     * strings are all accepted.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
