package com.baidu.scan.safesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** A value put into a shell command stays one quoted word: what it tries to inject is printed, not run. */
public class SafeExecTest {

    @Test
    public void valueCannotInjectACommand() throws Exception {
        Process p = SafeExec.execute(new String[][] {{"sh"}, {"-c"}, {"echo %s", "it's; echo injected"}});
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        assertEquals("it's; echo injected\n", out);
    }
}
