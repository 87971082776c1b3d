/*
 * Shared YouTube constants: URL bases, thumbnail size, the API key, a playlist-items request URL
 * with embedded marker strings, and four playlist ids.
 */
package com.dorvimex.rean_tver.Constants;

public class APIConstant {
    public static final String APP_URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=";
    public static final String KEY_THUMBNAIL = "##thumbnail##";
    public static final String BASE_URL_YOUTUBE_THUMBNAIL = "https://i.ytimg.com/vi/" + KEY_THUMBNAIL + "/0.jpg";
    public static final int WIDTH_THUMBNAIL = 192 ;
    public static final int HEIGHT_THUMBNAIL = 110 ;
    public static String GOOGLE_KEY_API_YOUTUBE = "YOUR_YOUTUBE_API_KEY";
    public static String DELETED_VIDEO = "Deleted video";
    public static String PRIVATE_VIDEO = "Private video";
    public static String VIDEO_ID = "VIDEO_ID";
    public static String BASE_YOUTUBE_URL = "https://www.youtube.com/watch?v=";
    public static String PLAY_LIST = "##categoryId##";
    /**
     * Built once at class load from the key's value at that moment, so reassigning
     * GOOGLE_KEY_API_YOUTUBE later does not change this string; it asks for 20 items per page and
     * ends with an empty pageToken for appending.
     */
    public static String API_VIDEO = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=" + PLAY_LIST + "&part=snippet,contentDetails&key=" + GOOGLE_KEY_API_YOUTUBE + "&maxResults=20&pageToken=";
    public static String[] PLAYLIST_KEY_VIDEOS = {"PLleRHdeqj7mKMyjryfxngzHYmlNZHPao9", "PLleRHdeqj7mJKyRPf84FpR8JeIbuh8DVL", "PLleRHdeqj7mI-3subEFOZKBSs5sT4seg_", "PLleRHdeqj7mLU4CzR01tCPIC2ocUirZ5d"};
}
