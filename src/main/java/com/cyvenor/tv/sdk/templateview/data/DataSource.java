/*
 * Holds a title and an image path shared by card and item data; the fields are protected, so
 * subclasses such as ItemData read them directly.
 */
package com.cyvenor.tv.sdk.templateview.data;

public abstract class DataSource {

    protected String mTitle;

    protected String mImage;

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setImage(String mImagePath) {
        this.mImage = mImagePath;
    }

    public String getImage() {
        return mImage;
    }
}
