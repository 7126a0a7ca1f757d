/*
 * Stands in for the NetBeans MIDP components' SplashScreen, which no package registry serves.
 * Written from IricTehran's calls, with only what it uses: an image drawn centred on a white
 * full screen, dismissed once by its timeout or by a key.
 */
package org.netbeans.microedition.lcdui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas {

    /**
     * Handed to the command listener when the splash is dismissed.
     */
    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);

    private final Display display;
    private Image image;
    private int timeout;
    private CommandListener listener;
    private Timer timer;
    private boolean dismissed;

    public SplashScreen(Display display) {
        this.display = display;
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /**
     * @param timeout milliseconds from showing to dismissal
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    protected synchronized void showNotify() {
        dismissed = false;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // The dismissal runs on the display's event thread, in turn with key events.
                display.callSerially(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, timeout);
    }

    protected synchronized void hideNotify() {
        timer.cancel();
    }

    protected void keyPressed(int keyCode) {
        dismiss();
    }

    private void dismiss() {
        synchronized (this) {
            if (dismissed) {
                return;
            }
            dismissed = true;
            timer.cancel();
        }
        if (listener != null) {
            listener.commandAction(DISMISS_COMMAND, this);
        }
    }
}
