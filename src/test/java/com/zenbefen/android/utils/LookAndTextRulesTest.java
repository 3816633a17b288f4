/*
 * Checks colour parsing and alpha changes in ColorUtil, pinyin spelling in CharacterParser, the
 * size markers and render sizes of ImageLoaderUtil, and the MD5 and URL encoding of EncodeUtils.
 * Each test calls the static helpers directly and compares their results with fixed values.
 */
package com.zenbefen.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Size;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Colours, pinyin for the city lists, and the sizes asked of the image server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LookAndTextRulesTest {

    @Test
    public void configurationColoursAreRead() {
        // Six hex digits are read as fully opaque (alpha FF); eight digits keep their own alpha,
        // here 0x66.
        assertEquals(0xFF333333, ColorUtil.getColor("#333333"));
        assertEquals(0x66000000, ColorUtil.getColor("#66000000"));
        // The leading '#' is optional.
        assertEquals(0xFF333333, ColorUtil.getColor("333333"));
        // Text that cannot be parsed returns the fallback colour given.
        assertEquals(Color.BLUE, ColorUtil.getColor("not a colour", Color.BLUE));
        // Only the top byte changes: 0xFFFF0000 with alpha 0x80 gives 0x80FF0000.
        assertEquals(0x80FF0000, ColorUtil.changeAlpha(0xFFFF0000, 0x80));
    }

    @Test
    public void cityNamesAreSpelledInPinyin() {
        CharacterParser parser = CharacterParser.getInstance();
        // Syllables come out lower case and joined with no spaces.
        assertEquals("beijing", parser.getSelling("北京"));
        assertTrue(parser.getSelling("上海").toUpperCase().startsWith("SH"));
        // Latin text passes through unchanged.
        assertEquals("abc", parser.getSelling("abc"));
    }

    @Test
    public void sizeMarksInImageUrlsAreFilled() {
        // The text between the two markers is replaced with the requested size, so 100x100 becomes
        // 135x75 and the markers are dropped.
        Map<String, Object> map = ImageLoaderUtil.setImageLoadMap("http://127.0.0.1/pic/{$hgPicSizeStart}100x100{$hgPicSizeEnd}/a.jpg",
                ImageLoaderUtil.loading_50, 135, 75, 600, 400);
        assertEquals("http://127.0.0.1/pic/135x75/a.jpg", ImageLoaderUtil.getImageUrlByWidthHeight(map, 135, 75));
        // Both sizes are stored as "width,height" strings.
        assertEquals("135,75", map.get(ImageLoaderUtil.WIDTH_HEIGHT));
        assertEquals("600,400", map.get(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT));

        // The longer side is capped at 4096 and the other scaled to match: 8192 / 4096 = 2, so
        // 1000 becomes 500.
        Size size = ImageLoaderUtil.getOpenGLRenderSize(1000, 8192);
        assertEquals(4096, size.getHeight());
        assertEquals(500, size.getWidth());
    }

    @Test
    public void digestsAreHex() {
        // The digest is 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncodeUtils.md5("abc"));
        // A space becomes '+', '=' becomes %3D, and the character 中 becomes its three UTF-8 bytes
        // in percent form.
        assertEquals("a+b%3D%E4%B8%AD", EncodeUtils.urlEncode("a b=中"));
    }
}
