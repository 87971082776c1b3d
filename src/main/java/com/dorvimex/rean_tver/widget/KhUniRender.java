package com.dorvimex.rean_tver.widget;

/**
 * Prepares Khmer text for drawing.
 */
public class KhUniRender {

    /**
     * The text with the Khmer characters that Unicode deprecates or discourages replaced by their
     * recommended spellings; all else is kept.
     */
    public static String getUnicodeReplace(String text) {
        // No replacement yields a character that a later step matches, so the order of the steps
        // does not change the result. A null text throws.
        return text.replace("\u17A3", "\u17A2")
                .replace("\u17A4", "\u17A2\u17B6")
                .replace("\u17D8", "\u17D4\u179B\u17D4")
                .replace("\u17B4", "")
                .replace("\u17B5", "");
    }
}
