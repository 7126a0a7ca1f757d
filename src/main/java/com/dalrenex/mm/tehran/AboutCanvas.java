/*
 * Shows the about screen: paint fills it white, draws the logo at the top-left, then stacks three
 * manifest properties below it, each one font height lower. The constructor attaches the midlet's
 * shared commands and makes this canvas their listener. commandAction matches a chosen command by
 * identity against those same fields and asks the midlet to switch screens or exit.
 */
package com.dalrenex.mm.tehran;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * About us: the logo, then the MIDlet's name, version and vendor from its manifest, one a line.
 */
public class AboutCanvas extends Canvas implements CommandListener{

    Image logo;
    
    IricTehran midlet;
    
    public AboutCanvas(IricTehran midlet) {

        try{
            this.midlet = midlet;

            removeCommand(midlet.exitComm);
            addCommand(midlet.exitComm);
            
            removeCommand(midlet.aboutComm);
            addCommand(midlet.aboutComm);

            removeCommand(midlet.otherComm);
            addCommand(midlet.otherComm);
            
            removeCommand(midlet.mapComm);
            addCommand(midlet.mapComm);

            // The listener is set before the image loads, so if loading throws, the commands
            // already shown still reach commandAction.
            setCommandListener(this);
            setFullScreenMode(true);
            
            logo = Image.createImage("/logo.png");

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        g.setColor(0, 0, 0);
        // The spacing is the current font's height, so a logo of height h and a font height f
        // start the strings at h, h+f and h+2f; for example, h=40 and f=12 give 40, 52 and 64.
        int lineHeight = g.getFont().getHeight();
        g.drawString(midlet.getAppProperty("MIDlet-Name"), 0, logo.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.drawString(midlet.getAppProperty("MIDlet-Version"), 0, logo.getHeight() + lineHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString(midlet.getAppProperty("MIDlet-Vendor"), 0, logo.getHeight() + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
    }

    public void commandAction(Command command, Displayable displayable){

        // Matching uses ==, so only the midlet's own command objects count, and any other command
        // is ignored.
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
