package com.dorvimex.rean_tver.model;

/**
 * One entry of a playlistItems page.
 */
public class ItemVO {
    /**
     * Read from the entry's "snippet" object; null when the entry has none.
     */
    private YoutubeVideoVO snippet;

    public YoutubeVideoVO getSnippet() {
        return snippet;
    }
}
