/*
 * Bundles the pieces of one share action: title, link, description, image URL, subtitle, hint, tag
 * and an in-memory Bitmap. The full constructor sets all eight fields at once, and the empty one
 * leaves them null for setter-based filling. No getter supplies a default, so any field may come
 * back null and callers must check before use.
 */
package com.weltetia.common.model;

import android.graphics.Bitmap;

public class ShareItem {

    private String title;

    private String link;

    private String description;

    private String imageUrl;

    private String subtitle;

    private String hint;

    private String tag;

    /**
     * Held by reference as passed in. Unlike the config classes beside it, ShareItem does not
     * implement Serializable.
     */
    private Bitmap image;

    public ShareItem(String title, String link, String description, String imageUrl, String subtitle,
                     String hint, String tag, Bitmap image) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.hint = hint;
        this.tag = tag;
        this.image = image;
    }

    public ShareItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
