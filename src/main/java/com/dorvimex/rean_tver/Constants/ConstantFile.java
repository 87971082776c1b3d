/*
 * Four text file names, the same count as the playlist ids in APIConstant.
 */
package com.dorvimex.rean_tver.Constants;

public class ConstantFile {
    public static String[] VIDEO_FILE_NAMES = {"video0.txt", "video1.txt", "video2.txt", "video3.txt"};
}
