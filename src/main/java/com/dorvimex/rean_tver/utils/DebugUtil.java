package com.dorvimex.rean_tver.utils;

import android.util.Log;

public class DebugUtil {

    /**
     * Logs the text under the class and method where the exception was made, so a caller passes
     * new Exception() to name itself.
     */
    public static void logInfo(Exception e, String text) {
        // Element 0 is where the exception was made, not where it was thrown. The tag for
        // com.x.FileUtils is FileUtils.
        StackTraceElement element = e.getStackTrace()[0];
        String className = element.getClassName();
        Log.i(className.substring(className.lastIndexOf('.') + 1),
                element.getMethodName() + ": " + text);
    }
}
