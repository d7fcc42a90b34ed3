/*
 * An immutable pair of an article's name and its image file name, built from one database row by
 * SqlUtils.getRandomArticle.
 */
package com.EvreRia.utils;

/**
 * An article to spell, as read from SqlUtils.
 */
public class Article {
    private String name;
    private String imagePath;

    public Article(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
