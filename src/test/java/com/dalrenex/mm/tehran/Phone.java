package com.dalrenex.mm.tehran;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless mode inside the test JVM, once a JVM, and drives it
 * as the host does: keys and commands through its DisplayAccess.
 */
class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, KEY_5 = '5';

    static IricTehran midlet;

    /** Starts the MIDlet and waits for its first screen. */
    static IricTehran start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "com.dalrenex.mm.tehran.IricTehran"});
        long end = System.currentTimeMillis() + 10000;
        while (!(MIDletBridge.getCurrentMIDlet() instanceof IricTehran) || current() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet showed no screen");
            }
            Thread.sleep(20);
        }
        midlet = (IricTehran) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Starts the MIDlet and leaves its splash with a key. */
    static IricTehran startOnMap() throws Exception {
        start();
        display().keyPressed(FIRE);
        if (!(waitFor(MapCanvas.class, 5000) instanceof MapCanvas)) {
            throw new AssertionError("the splash did not give way to the map");
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static Displayable waitFor(Class<?> screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!screen.isInstance(current()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return current();
    }

    /** Waits until the events queued so far, keys, paints and screen changes, are handled. */
    static void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        midlet.getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the display's events were not handled");
        }
    }

    /** Lets the last move's repaint and the canvases' 20 ms between moves pass. */
    static void idle() throws InterruptedException {
        settle();
        display().serviceRepaints();
        Thread.sleep(40);
        settle();
    }

    static void press(int keyCode) throws InterruptedException {
        idle();
        display().keyPressed(keyCode);
        settle();
    }

    static void release(int keyCode) throws InterruptedException {
        idle();
        display().keyReleased(keyCode);
        settle();
    }

    /** A menu command chosen on the current screen, as a soft key delivers it. */
    static void command(Command command) throws InterruptedException {
        display().commandAction(command, current());
        settle();
    }
}
