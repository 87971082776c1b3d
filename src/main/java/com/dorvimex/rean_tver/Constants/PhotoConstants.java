/*
 * Photo storage and sizing constants; START_HTTP is the prefix ImageLoaderHelper uses to tell web
 * URLs from local paths.
 */
package com.dorvimex.rean_tver.Constants;

public final class PhotoConstants {
	public static String BASE_DIRECTORY_NAME = "smart_sim";
	public static String EXTENTION_FILE = ".jpg";
	public static int WIDTH = 300;
	public static int HEIGHT = 194;
	public static String START_HTTP = "http";

	public static String PREFIX_ID = "id_front";
	public static String PREFIX_ID_BACK = "id_back";

}
