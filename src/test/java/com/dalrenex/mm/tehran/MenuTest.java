/*
 * Walks all nine ordered pairs of the three screen commands, including same-screen pairs, and
 * checks each lands on the matching canvas. It then sends exit and polls for up to 5 seconds until
 * the emulator's current MIDlet is no longer this one.
 */
package com.dalrenex.mm.tehran;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void eachScreensCommandsReachEveryScreenAndExitEndsTheMidlet() throws Exception {
        IricTehran midlet = Phone.startOnMap();
        Command[] commands = {midlet.mapComm, midlet.otherComm, midlet.aboutComm};
        Class<?>[] screens = {MapCanvas.class, ProductsCanvas.class, AboutCanvas.class};
        for (int from = 0; from < commands.length; from++) {
            for (int to = 0; to < commands.length; to++) {
                // Each command is delivered to whichever screen is current, so every screen must
                // itself answer all three commands.
                Phone.command(commands[from]);
                assertTrue(screens[from].isInstance(Phone.current()));
                Phone.command(commands[to]);
                assertTrue(screens[from].getSimpleName() + " to " + screens[to].getSimpleName(),
                        screens[to].isInstance(Phone.current()));
            }
        }

        Phone.display().commandAction(midlet.exitComm, Phone.current());
        // The ending is polled for rather than settled; if it takes over 5 seconds, the loop gives
        // up and the assertion fails.
        long end = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
