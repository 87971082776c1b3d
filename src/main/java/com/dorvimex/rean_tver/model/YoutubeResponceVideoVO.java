package com.dorvimex.rean_tver.model;

import java.util.ArrayList;

/**
 * One page of the YouTube Data API v3 playlistItems answer, as Gson reads it.
 */
public class YoutubeResponceVideoVO {
    /**
     * Null on the last page.
     */
    private String nextPageToken;
    /**
     * totalResults counts the whole playlist, not this page.
     */
    private PageInfo pageInfo;
    /**
     * Only this page's entries; null when the answer has no items field.
     */
    private ArrayList<ItemVO> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public ArrayList<ItemVO> getItems() {
        return items;
    }

    public static class PageInfo {
        /**
         * Entries in the whole playlist, deleted and private ones included.
         */
        private int totalResults;

        public int getTotalResults() {
            return totalResults;
        }
    }
}
