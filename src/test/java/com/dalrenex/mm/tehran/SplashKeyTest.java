/*
 * Checks that the splash shows first and that a digit key dismisses it, with the map current
 * within 1 second.
 */
package com.dalrenex.mm.tehran;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.netbeans.microedition.lcdui.SplashScreen;

public class SplashKeyTest {

    @Test
    public void aKeyOnTheSplashShowsTheMapAtOnce() throws Exception {
        Phone.start();
        assertTrue(Phone.current() instanceof SplashScreen);
        Phone.display().keyPressed(Phone.KEY_5);
        assertTrue(Phone.waitFor(MapCanvas.class, 1000) instanceof MapCanvas);
    }
}
