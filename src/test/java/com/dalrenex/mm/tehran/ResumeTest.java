/*
 * Pauses and restarts the MIDlet through the emulator's MIDletAccess while the products screen
 * shows, then checks that this screen is still current.
 */
package com.dalrenex.mm.tehran;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class ResumeTest {

    @Test
    public void resumeKeepsTheScreenThatWasShowing() throws Exception {
        IricTehran midlet = Phone.startOnMap();
        Phone.command(midlet.otherComm);
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        access.pauseApp();
        access.startApp();
        Phone.idle();
        assertTrue(Phone.current() instanceof ProductsCanvas);
    }
}
