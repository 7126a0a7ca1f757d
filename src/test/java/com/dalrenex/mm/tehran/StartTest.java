/*
 * With no key pressed, checks that the splash is still current after 2 seconds and that the map
 * appears less than 5 seconds after the splash was first seen.
 */
package com.dalrenex.mm.tehran;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.netbeans.microedition.lcdui.SplashScreen;

public class StartTest {

    @Test
    public void splashShowsFirstThenTheMapAfterThreeSeconds() throws Exception {
        Phone.start();
        long shown = System.currentTimeMillis();
        assertTrue(Phone.current() instanceof SplashScreen);
        Thread.sleep(2000);
        assertTrue(Phone.current() instanceof SplashScreen);
        assertTrue(Phone.waitFor(MapCanvas.class, 5000) instanceof MapCanvas);
        assertTrue(System.currentTimeMillis() - shown < 5000);
    }
}
