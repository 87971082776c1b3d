/*
 * Maps a row of the video table to an object and back. The Cursor constructor reads five columns,
 * and getContentValues writes the same five. The description column is neither read nor written.
 * Together they give a BaseDAO subclass its two mappings.
 */
package com.dorvimex.rean_tver.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvimex.rean_tver.Constants.VideoConstant;

/**
 * A row of VideoConstant.TABLE_VIDEO: a played video, kept whole as YoutubeVideoVO JSON.
 */
public class VideoVO {
    /**
     * The YouTube video id.
     */
    private String id;
    private String video;
    private String url;
    private int is_favorite;
    private String pub_date;

    public VideoVO() {
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the cursor
     * must carry all five, as a query with null columns does.
     */
    public VideoVO(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_ID));
        video = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_VIDEOS));
        url = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_URL));
        is_favorite = cursor.getInt(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_IS_FAVORITE));
        pub_date = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_PUB_DATE));
    }

    /**
     * Reads the fields of the argument, not of this object.
     */
    public ContentValues getContentValues(VideoVO videoVO) {
        ContentValues values = new ContentValues();
        values.put(VideoConstant.COLUMN_ID, videoVO.getId());
        values.put(VideoConstant.COLUMN_VIDEOS, videoVO.getVideos());
        values.put(VideoConstant.COLUMN_URL, videoVO.getUrl());
        // Stored in the INTEGER column; the int is used as a flag.
        values.put(VideoConstant.COLUMN_IS_FAVORITE, videoVO.getIs_favorite());
        values.put(VideoConstant.COLUMN_PUB_DATE, videoVO.getPub_date());
        return values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideos() {
        return video;
    }

    public void setVideos(String video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }
}
