/*
 * Draws fifty random articles through SqlUtils on the shared app and checks each against the
 * board's limits and the stub image server's upload folder.
 */
package com.EvreRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EvreRia.utils.Article;
import com.EvreRia.utils.SqlUtils;

import org.junit.Test;

import java.io.File;

public class SqlUtilsTest extends AppTestCase {
    @Test
    public void everyArticleFitsTheBoardAndHasItsPicture() {
        SqlUtils sqlUtils = new SqlUtils(app);
        for (int i = 0; i < 50; i++) {
            Article article = sqlUtils.getRandomArticle();
            // Names of 3 to 14 characters pass, so a 2- or 15-letter name fails the test.
            assertTrue(article.getName().length() >= 3 && article.getName().length() <= 14);
            assertEquals(article.getName() + ".png", article.getImagePath());
            assertTrue(new File("stubs/image-server/multi_images/Upload/" + article.getImagePath()).exists());
        }
    }
}
