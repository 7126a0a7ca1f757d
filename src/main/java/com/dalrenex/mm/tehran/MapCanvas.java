/*
 * Shows a large map built from 100-pixel PNG tiles, scrolled with the arrow game actions, with a
 * logo over the top-left corner. The offsets deltaX and deltaY place the map origin relative to
 * the screen. The key handlers move these offsets within bounds and call repaint. Paint then works
 * out which tiles are on screen, loads each one or reuses it from a cache keyed by column and row,
 * and evicts the rest. A timestamp shared by paint and the key handlers allows one move per
 * repaint.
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

public class MapCanvas extends Canvas implements CommandListener{

    /**
     * Tile edge in pixels; tile i_j is drawn at i * divideSize + deltaX, j * divideSize + deltaY.
     */
    int divideSize = 100;
    /**
     * Map origin relative to the screen, kept between -(imageWidth - getWidth()) and 0 by the key
     * handlers, so the start indexes in paint never go negative; the map opens on column 28, row
     * 12.
     */
    int deltaX = -2850;
    int deltaY = -1250;
    
    int moveDiff = 20;
    long lastMove=0;
    /**
     * Full map size, used only to clamp scrolling; the 82 by 67 tile grid spans 8200 by 6700
     * pixels, so it covers the whole image.
     */
    int imageWidth=8191;
    int imageHeight=6639;
    int totalRow = 67;
    int totalColumn = 82;
    
    Hashtable hashtable = new Hashtable();
    Image buffered;
    Image logo;
    
    IricTehran midlet;
    
    public MapCanvas(IricTehran midlet) {

        try{
            this.midlet = midlet;

            // Each shared MIDlet command is removed before it is added, so it is listed once;
            // commandAction tells them apart by reference.
            removeCommand(midlet.exitComm);
            addCommand(midlet.exitComm);
            
            removeCommand(midlet.aboutComm);
            addCommand(midlet.aboutComm);

            removeCommand(midlet.otherComm);
            addCommand(midlet.otherComm);
            
            removeCommand(midlet.mapComm);
            addCommand(midlet.mapComm);

            setCommandListener(this);
            setFullScreenMode(true);
            
            buffered = Image.createImage(getWidth(), getHeight());
            logo = Image.createImage("/logo.png");

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        int loadCount = 0;
        Graphics bufferedG = buffered.getGraphics();

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // range of tiles visible on screen
        int startInX = (-1 * deltaX)/divideSize;
        // Example with deltaX -2850 on a 240-pixel-wide screen: start is 28, end is 3090 / 100 + 1
        // = 31, so columns 28 to 30 are drawn, the last reaching x 250; the extra 1 covers a tile
        // cut by the right edge.
        int endInX = (-1 * deltaX + getWidth())/divideSize + 1;
        
        int startInY = (-1 * deltaY)/divideSize;
        int endInY = (-1 * deltaY + getHeight())/divideSize + 1;
        
        // Only the end needs clamping to the grid, since the start cannot go below 0 while the
        // offsets stay at or under 0.
        endInX = Math.min(endInX, totalColumn);
        endInY = Math.min(endInY, totalRow);
        
        Hashtable data = new Hashtable();
        try{
            for(int i = startInX; i < endInX; i++){
                for(int j = startInY; j < endInY; j++){
                    String key = i + "_" + j;
                    if(!hashtable.containsKey(key)){
                        // A missing tile throws IOException, which ends both loops and skips
                        // eviction; the buffer is still drawn afterwards.
                        Image image = Image.createImage("/resources/tehran/" + key + "_.png");
                        // Tile 28 lands at 2800 - 2850 = -50, partly past the left edge.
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

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(buffered, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        // Stamping the time here lifts the -1 block set by keyActionHappened, letting the next
        // move through after moveDiff milliseconds.
        lastMove = System.currentTimeMillis();
    }

    /**
     * Press, release and repeat all go to the same handler, so one press and release can move the
     * map twice if they are more than moveDiff ms apart.
     */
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
            int gameAction = getGameAction(keyCode);
        
            switch (gameAction) {
                case Canvas.UP:
                    deltaY = deltaY + 20;
                    if(deltaY > 0){
                        deltaY = 0;
                    }
                    lastMove = -1;
                    repaint();
                    break;
                case Canvas.DOWN:
                    // Steps are 20 pixels; on a 320-pixel-high screen deltaY stops at -(6639 -
                    // 320) = -6319, where the map's bottom edge meets the screen's.
                    deltaY = deltaY - 20;
                    if(deltaY < (-1 * (imageHeight - getHeight()))){
                        deltaY = (-1 * (imageHeight - getHeight()));
                    }
                    lastMove = -1;
                    repaint();
                    break;
                case Canvas.LEFT:
                    deltaX = deltaX + 20;
                    if(deltaX > 0){
                        deltaX = 0;
                    }
                    lastMove = -1;
                    repaint();
                    break;
                case Canvas.RIGHT:
                    deltaX = deltaX - 20;
                    if(deltaX < (-1 * (imageWidth - getWidth()))){
                        deltaX = (-1 * (imageWidth - getWidth()));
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

    /**
     * Commands are the MIDlet's shared instances compared by reference; View Map reselects this
     * same cached canvas.
     */
    public void commandAction(Command command, Displayable displayable){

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
