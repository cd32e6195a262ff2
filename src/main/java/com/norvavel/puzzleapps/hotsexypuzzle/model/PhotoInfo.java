/*
 * A mutable record of five strings and an int level. Each has a plain getter and setter with no
 * checks, so the strings are null and the level is 0 until set.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.model;

/**
 * A picture record. The score screens reuse it as a score; see HotPzSldAct.saveScore for which
 * value each field holds.
 */
public class PhotoInfo {

    private String author;
    private String url;
    /**
     * Must hold whole-number text for any record sorted by NumericStringComparator, which parses
     * it as a long.
     */
    private String thumbnailPath;
    private String imagePath;
    private String title;
    private int level;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
