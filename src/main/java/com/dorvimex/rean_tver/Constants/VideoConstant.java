/*
 * Table and column names for the videos table, declared as non-final statics, so any code can
 * reassign them.
 */
package com.dorvimex.rean_tver.Constants;

public class VideoConstant {
    public static String TABLE_VIDEO  = "tb_videos";
    public static String COLUMN_ID  = "id";
    public static String COLUMN_VIDEOS  = "video";
    public static String COLUMN_IS_FAVORITE  = "is_favorite";
    public static String COLUMN_URL  = "url";
    public static String COLUMN_PUB_DATE  = "pub_date";
    public static String COLUMN_DESCRIPTION  = "description";
}
