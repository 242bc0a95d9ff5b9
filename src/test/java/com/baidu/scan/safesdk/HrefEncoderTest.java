package com.baidu.scan.safesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An href keeps its delimiters while spaces, quotes, angle brackets and other text are encoded. */
public class HrefEncoderTest {

    @Test
    public void encodesAllButTheUrlStructure() throws Exception {
        assertEquals("https://a.example/s?q=%E7%8E%89+a&x=%22%3E%3Cb%3E#top",
                HrefEncoder.encode("https://a.example/s?q=玉 a&x=\"><b>#top"));
    }
}
