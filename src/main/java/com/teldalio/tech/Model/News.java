package com.teldalio.tech.Model;

/**
 * One news item. News has no id, so items with the same title, description and image are equal,
 * which NewsPaginator uses to skip items it already holds.
 */
public class News {
    private String mTitle;
    private String mImage;
    private String mDescription;

    public News(){
        vendorDefaultValues();
    }

    public void vendorDefaultValues(){
        mTitle = "";
        mImage = "";
        mDescription = "";
    }

    public String getmTitle() { return mTitle; }
    public void setmTitle(String mTitle) { this.mTitle = mTitle; }
    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
    public String getmDescription() { return mDescription; }
    public void setmDescription(String mDescription) { this.mDescription = mDescription; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof News)) return false;
        News n = (News) o;
        return mTitle.equals(n.mTitle) && mDescription.equals(n.mDescription) && mImage.equals(n.mImage);
    }

    @Override
    public int hashCode() {
        return (mTitle + mDescription + mImage).hashCode();
    }
}
