package com.baidu.scan.safesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** scan/safesdk: values put into commands and links keep to their place. */
public class SafeSdkTest {

    /** A value put into a shell command stays one quoted word: what it tries to inject is printed, not run. */
    @Test
    public void valueCannotInjectACommand() throws Exception {
        Process p = SafeExec.execute(new String[][] {{"sh"}, {"-c"}, {"echo %s", "it's; echo injected"}});
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        assertEquals("it's; echo injected\n", out);
    }

    /** An href keeps its delimiters while spaces, quotes, angle brackets and other text are encoded. */
    @Test
    public void hrefKeepsOnlyTheUrlStructure() throws Exception {
        assertEquals("https://a.example/s?q=%E7%8E%89+a&x=%22%3E%3Cb%3E#top",
                HrefEncoder.encode("https://a.example/s?q=玉 a&x=\"><b>#top"));
    }
}
