/*
 * Tests one MapCanvas, started once for the class, on three things: how keys change its
 * deltaX/deltaY offsets, how the offsets are clamped to the map's edges, and which tiles paint
 * keeps in hashtable. Key steps go through Phone.press or release, which wait out the pending
 * repaint and the gap between moves first. Each test reads or sets the offsets itself, so the
 * tests do not depend on run order.
 */
package com.dalrenex.mm.tehran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapCanvasTest {

    static MapCanvas map;

    @BeforeClass
    public static void showMap() throws Exception {
        map = Phone.startOnMap().getMap();
    }

    @Test
    public void arrowKeysMoveTheMapTwentyPixelsAndOtherKeysLeaveIt() throws Exception {
        // Starting offsets are read, not assumed. Releasing UP is expected to undo the DOWN move,
        // so the canvas moves on a key release as well as a press.
        int x = map.deltaX, y = map.deltaY;
        Phone.press(Phone.DOWN);
        assertEquals(y - 20, map.deltaY);
        Phone.release(Phone.UP);
        assertEquals(y, map.deltaY);
        Phone.press(Phone.RIGHT);
        assertEquals(x - 20, map.deltaX);
        Phone.press(Phone.LEFT);
        assertEquals(x, map.deltaX);

        // FIRE and the digit 5 are not arrows, so both offsets must stay where they were.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.KEY_5);
        assertEquals(x, map.deltaX);
        assertEquals(y, map.deltaY);

        // A repaint is pending until paint runs.
        Phone.idle();
        // Here the UP press is sent directly and only settled, with lastMove forced to -1, and it
        // must leave deltaY at y.
        map.lastMove = -1;
        Phone.display().keyPressed(Phone.UP);
        Phone.settle();
        assertEquals(y, map.deltaY);
    }

    @Test
    public void theMapStaysWithinItsEdges() throws Exception {
        Phone.idle();
        // Each offset starts 10 pixels inside the top-left edge, so a full 20-pixel move would
        // reach +10; reading 0 shows the move was clamped.
        map.deltaX = -10;
        map.deltaY = -10;
        Phone.press(Phone.LEFT);
        Phone.press(Phone.UP);
        assertEquals(0, map.deltaX);
        assertEquals(0, map.deltaY);

        // The lowest offset is the map size minus the screen. With 8191 pixels and a 240-wide
        // screen, deltaX can go no lower than -7951; starting 10 above that, a 20-pixel move is
        // cut at the bound.
        map.deltaX = -(8191 - map.getWidth()) + 10;
        map.deltaY = -(6639 - map.getHeight()) + 10;
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        assertEquals(-(8191 - map.getWidth()), map.deltaX);
        assertEquals(-(6639 - map.getHeight()), map.deltaY);
    }

    @Test
    public void paintLoadsTheVisibleTilesAndDropsTheOthers() throws Exception {
        Phone.idle();
        // Tile keys are "column_row", from the negated offset divided by 100. Offsets -2850 and
        // -1250 give 28_12, and a 240-wide screen puts the right edge in column (2850+240)/100 =
        // 30.
        paintAt(-2850, -1250);
        assertTrue(map.hashtable.containsKey("28_12"));
        assertTrue(map.hashtable.containsKey((2850 + map.getWidth()) / 100 + "_" + (1250 + map.getHeight()) / 100));

        // At the origin, tile 28_12 is off screen, so paint must have dropped it.
        paintAt(0, 0);
        assertTrue(map.hashtable.containsKey("0_0"));
        assertFalse(map.hashtable.containsKey("28_12"));

        // The bottom-right corner has tiles up to the map's edge.
        paintAt(-(8191 - map.getWidth()), -(6639 - map.getHeight()));
        // The last visible pixels, 8190 and 6638, fall in tile 81_66 by integer division.
        assertTrue(map.hashtable.containsKey("81_66"));
        assertTrue(map.hashtable.containsKey((8191 - map.getWidth()) / 100 + "_" + (6639 - map.getHeight()) / 100));
    }

    private static void paintAt(int deltaX, int deltaY) {
        map.deltaX = deltaX;
        map.deltaY = deltaY;
        // paint runs directly on an off-screen image the size of the canvas, outside the display's
        // repaint cycle.
        map.paint(Image.createImage(map.getWidth(), map.getHeight()).getGraphics());
    }
}
