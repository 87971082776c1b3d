/*
 * Writes and reads whole text files, as UTF-8, in the app's private storage. MODE_PRIVATE without
 * append replaces any earlier content. Failures are logged through DebugUtil and not thrown, so
 * callers always get control back.
 */
package com.dorvimex.rean_tver.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private files.
 */
public class FileUtils {

    public static void writeToFile(Context context, String name, String text) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // The whole text goes out in one write.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The fresh Exception makes the log name FileUtils and writeToFile.
            DebugUtil.logInfo(new Exception(), "cannot write " + name + ": " + e.getMessage());
        }
    }

    /**
     * The file's text, or "" when there is no such file.
     */
    public static String readFromFile(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, then decodes all the bytes at once so
            // no multi-byte character is split.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            // A missing file gives "", the same as an empty file.
            return "";
        } catch (IOException e) {
            DebugUtil.logInfo(new Exception(), "cannot read " + name + ": " + e.getMessage());
            return "";
        }
    }
}
