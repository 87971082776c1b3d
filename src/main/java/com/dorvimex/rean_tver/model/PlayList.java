/*
 * Holds only a name, read through getName; no code shown here sets it.
 */
package com.dorvimex.rean_tver.model;

/**
 * A YouTube playlist.
 */
public class PlayList {
    private String name;

    public String getName() {
        return name;
    }
}
