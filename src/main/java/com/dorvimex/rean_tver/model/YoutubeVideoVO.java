/*
 * Snippet fields of a playlist entry. isNew is left false by default until the app sets it.
 * ResourceId turns the video id into a watch url and a thumbnail url using APIConstant templates.
 */
package com.dorvimex.rean_tver.model;

import com.dorvimex.rean_tver.Constants.APIConstant;

import java.io.Serializable;

/**
 * The snippet of a playlist entry, with the title to draw and the new flag that the app sets.
 */
public class YoutubeVideoVO implements Serializable {
    /**
     * ISO 8601 in UTC, e.g. 2024-05-01T10:00:00Z.
     */
    private String publishedAt;
    private String title;
    private ResourceId resourceId;
    private String mTitle;
    private boolean isNew;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Serializable too, because a Serializable outer object can only serialize fields that are
     * themselves serializable.
     */
    public static class ResourceId implements Serializable {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public String getUrl() {
            // Plain concatenation: a null videoId yields the base url followed by the text "null".
            return APIConstant.BASE_YOUTUBE_URL + videoId;
        }

        public String getThumbnail() {
            // Every occurrence of KEY_THUMBNAIL in the template is replaced by videoId; a null
            // videoId makes replace throw NullPointerException.
            return APIConstant.BASE_URL_YOUTUBE_THUMBNAIL.replace(APIConstant.KEY_THUMBNAIL, videoId);
        }
    }
}
