/*
 * Holds a song row's display name, its media path and whether its check mark shows. Setting keeps
 * one row selected at a time, as SettingTest checks.
 */
package com.EvreRia;

/**
 * A row of Setting's song list: the media path is a raw resource name.
 */
public class Song {
    private String mediaName;
    private String mediaPath;
    private boolean mediaSelected;

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public boolean isMediaSelected() {
        return mediaSelected;
    }

    public void setMediaSelected(boolean mediaSelected) {
        this.mediaSelected = mediaSelected;
    }
}
