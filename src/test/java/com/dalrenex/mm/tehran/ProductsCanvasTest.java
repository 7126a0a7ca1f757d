/*
 * Opens the products screen from the map and checks that UP and DOWN move deltaY by 10, clamped
 * between 0 and -(800 - height), while LEFT and RIGHT leave deltaX at 0.
 */
package com.dalrenex.mm.tehran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductsCanvasTest {

    @Test
    public void upAndDownMoveTheStripTenPixelsWithinItsBounds() throws Exception {
        IricTehran midlet = Phone.startOnMap();
        Phone.command(midlet.otherComm);
        assertTrue(Phone.current() instanceof ProductsCanvas);
        ProductsCanvas products = (ProductsCanvas) Phone.current();

        Phone.press(Phone.UP);
        assertEquals(0, products.deltaY);
        Phone.press(Phone.DOWN);
        assertEquals(-10, products.deltaY);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.RIGHT);
        assertEquals(0, products.deltaX);
        assertEquals(-10, products.deltaY);

        Phone.idle();
        // Starts 5 pixels above the bound, so the 10-pixel move is cut there; a height of 320
        // gives -480.
        products.deltaY = -(800 - products.getHeight()) + 5;
        Phone.press(Phone.DOWN);
        assertEquals(-(800 - products.getHeight()), products.deltaY);
    }
}
