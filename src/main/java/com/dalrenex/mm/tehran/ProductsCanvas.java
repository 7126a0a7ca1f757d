/*
 * Shows a product sheet 150 by 800 pixels, built from 50-pixel PNG tiles in a 3 by 16 grid and
 * centred horizontally on the screen. Only the up and down game actions move it: they change
 * deltaY in 10-pixel steps and call repaint. Paint works out the visible tiles, loads them or
 * reuses them from a cache, and evicts the rest. As on the map, a timestamp set at the end of
 * paint allows one move per repaint.
 */
package com.dalrenex.mm.tehran;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProductsCanvas extends Canvas implements CommandListener{

    /**
     * Tile edge in pixels; the 3 by 16 grid gives exactly imageWidth by imageHeight.
     */
    int divideSize = 50;
    /**
     * No method here changes deltaX, so the columns always start at 0; deltaY stays between
     * -(imageHeight - getHeight()) and 0.
     */
    int deltaX = 0;
    int deltaY = 0;
    
    int moveDiff = 20;
    long lastMove=0;
    int imageWidth=150;
    int imageHeight=800;
    int totalRow = 16;
    int totalColumn = 3;
    
    Hashtable hashtable = new Hashtable();
    
    IricTehran midlet;
    
    public ProductsCanvas(IricTehran midlet) {

        try{
            this.midlet = midlet;

            removeCommand(midlet.exitComm);
            addCommand(midlet.exitComm);
            
            removeCommand(midlet.aboutComm);
            addCommand(midlet.aboutComm);

            // Removing each shared command first keeps it listed once; commandAction compares them
            // by reference.
            removeCommand(midlet.otherComm);
            addCommand(midlet.otherComm);
            
            removeCommand(midlet.mapComm);
            addCommand(midlet.mapComm);

            setCommandListener(this);
            setFullScreenMode(true);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        int loadCount = 0;
        // A new buffer is made on every paint, so no tiles from an earlier frame remain; MIDP
        // fills a new mutable image with white.
        Image buffered = Image.createImage(getWidth(), getHeight());
        Graphics bufferedG = buffered.getGraphics();

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // range of tiles visible on screen
        int startInX = (-1 * deltaX)/divideSize;
        int endInX = (-1 * deltaX + getWidth())/divideSize + 1;
        
        int startInY = (-1 * deltaY)/divideSize;
        // Example with deltaY -480 on a 320-pixel-high screen: rows run from 480 / 50 = 9 to 800 /
        // 50 + 1 = 17, clamped by totalRow to 16, so rows 9 to 15 are drawn.
        int endInY = (-1 * deltaY + getHeight())/divideSize + 1;
        
        endInX = Math.min(endInX, totalColumn);
        endInY = Math.min(endInY, totalRow);
        
        Hashtable data = new Hashtable();
        try{
            for(int i = startInX; i < endInX; i++){
                for(int j = startInY; j < endInY; j++){
                    String key = i + "_" + j;
                    if(!hashtable.containsKey(key)){
                        // A missing tile throws IOException, ending both loops and skipping
                        // eviction; the partly filled buffer is still drawn.
                        Image image = Image.createImage("/resources/op/" + key + "_.png");
                        bufferedG.drawImage(image, i * divideSize + deltaX, j * divideSize + deltaY, Graphics.TOP | Graphics.LEFT);
                        hashtable.put(key, image);
                        loadCount ++;
                    }else{
                        bufferedG.drawImage((Image)hashtable.get(i + "_" + j), i * divideSize + deltaX, j * divideSize + deltaY, Graphics.TOP | Graphics.LEFT);
                    }
                    data.put(key, key);
                }
            }
            
            // drop cached tiles that are no longer visible
            Enumeration en = hashtable.keys();
            while(en.hasMoreElements()){
                String key = en.nextElement().toString();
                if(!data.containsKey(key)){
                    hashtable.remove(key);
                }
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }

        // The buffer is shifted by half the spare width, e.g. (240 - 150) / 2 = 45 on a 240-pixel
        // screen, to centre the tiles; the unused right part of the buffer lands past the screen
        // edge.
        g.drawImage(buffered, (getWidth() - imageWidth)/2, 0, Graphics.TOP | Graphics.LEFT);
        
        // Restamping lastMove here lets the next key move through once moveDiff milliseconds have
        // passed.
        lastMove = System.currentTimeMillis();
    }

    protected void keyPressed(int keyCode) {
        keyActionHappened(keyCode);
    }

    protected void keyReleased(int keyCode) {
        keyActionHappened(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        keyActionHappened(keyCode);
    }

    private void keyActionHappened(int keyCode){
        
        // lastMove is -1 while a repaint is pending
        if(lastMove != -1 && System.currentTimeMillis() - lastMove > moveDiff){
            // LEFT, RIGHT and other game actions match no case and leave deltaY and lastMove
            // unchanged.
            int gameAction = getGameAction(keyCode);
        
            switch (gameAction) {
                case Canvas.UP:
                    deltaY = deltaY + 10;
                    if(deltaY > 0){
                        deltaY = 0;
                    }
                    lastMove = -1;
                    repaint();
                    break;
                case Canvas.DOWN:
                    deltaY = deltaY - 10;
                    // On a 320-pixel-high screen the lowest offset is -(800 - 320) = -480, where
                    // the sheet's last row meets the bottom edge.
                    if(deltaY < (-1 * (imageHeight - getHeight()))){
                        deltaY = (-1 * (imageHeight - getHeight()));
                    }
                    lastMove = -1;
                    repaint();
                    break;
            }
        }
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    public void commandAction(Command command, Displayable displayable){

        // Other products reselects this cached canvas, while About and View Map switch to the
        // MIDlet's other cached screens.
        if(command == midlet.aboutComm){
            midlet.switchDisplayable(null, midlet.getAbotCanvas());
        }else if(command == midlet.otherComm){
            midlet.switchDisplayable(null, midlet.getOtherProducts());
        }else if(command == midlet.exitComm){
            midlet.exitMIDlet();
        }else if(command == midlet.mapComm){
            midlet.switchDisplayable(null, midlet.getMap());
        }
    }
}
