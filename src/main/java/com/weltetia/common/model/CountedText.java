/*
 * Holds a label, subtitle and detail text with a counter that only goes up by one per increment
 * call; each text getter returns an empty string in place of null.
 */
package com.weltetia.common.model;

/**
 * A metadata holder that processes a label with count, subtitle and detail.
 * 
 */
public class CountedText {
    protected String label;
    protected String subtitle;
    protected String detail;
    protected int count;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public void increment() {
        count += 1;
    }

    public int getCount() {
        // A negative count, reachable when a subclass assigns count or when increment wraps past
        // Integer.MAX_VALUE, is reported as 0.
        return count < 0 ? 0 : count;
    }
}
