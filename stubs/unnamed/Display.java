/* Stand-in for the UI toolkit's Display, written for this app from its callers: it shows the current Form on a MIDP Canvas. */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/** The screen: it passes the canvas's keys, taps and soft keys to the current form and runs its animations. */
public class Display {
    private static final Display instance = new Display();
    private javax.microedition.lcdui.Display display;
    private Screen screen;
    private Form current;
    private final Vector shownCommands = new Vector();

    public static Display getInstance() {
        return instance;
    }

    /** Binds the toolkit to the MIDlet's display; called by the MIDlet at start. */
    public static void init(MIDlet midlet) {
        final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(midlet);
        instance.display = display;
        instance.screen = instance.new Screen();
        instance.current = null;
        display.setCurrent(instance.screen);
        final Runnable tick = new Runnable() {
            public void run() {
                instance.animate();
            }
        };
        new Thread() {
            public void run() {
                while (instance.display == display) {
                    display.callSerially(tick);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
    }

    public int getDisplayWidth() {
        return screen.getWidth();
    }

    int getDisplayHeight() {
        return screen.getHeight();
    }

    /** Runs the runnable later on the UI thread, after the events already queued. */
    public void callSerially(Runnable r) {
        display.callSerially(r);
    }

    /** The game action (Canvas.UP, FIRE, ...) of a key code. */
    public int getGameAction(int keyCode) {
        return screen.getGameAction(keyCode);
    }

    public Form getCurrent() {
        return current;
    }

    void show(Form form) {
        current = form;
        form.layout();
        showCommands(form);
        screen.repaint();
    }

    void showCommands(Form form) {
        if (form != current) {
            return;
        }
        for (int i = 0; i < shownCommands.size(); i++) {
            screen.removeCommand((Command) shownCommands.elementAt(i));
        }
        shownCommands.removeAllElements();
        for (int i = 0; i < form.commands.size(); i++) {
            shownCommands.addElement(form.commands.elementAt(i));
            screen.addCommand((Command) form.commands.elementAt(i));
        }
    }

    void repaint(Form form) {
        if (form != null && form == current) {
            screen.repaint();
        }
    }

    private void animate() {
        Form form = current;
        boolean changed = false;
        for (int i = 0; form != null && i < form.animations.size(); i++) {
            changed |= ((Animation) form.animations.elementAt(i)).animate();
        }
        if (changed) {
            screen.repaint();
        }
    }

    private final class Screen extends Canvas implements CommandListener {
        Screen() {
            setCommandListener(this);
        }

        protected void paint(javax.microedition.lcdui.Graphics g) {
            if (current != null) {
                current.paint(new Graphics(g));
            }
        }

        protected void keyPressed(int keyCode) {
            if (current != null) {
                current.keyPressed(keyCode);
            }
        }

        protected void pointerPressed(int x, int y) {
            if (current != null) {
                current.pointerPressed(x, y);
            }
        }

        protected void pointerReleased(int x, int y) {
            if (current != null) {
                current.pointerReleased(x, y);
            }
        }

        public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
            if (current != null && current.commandListener != null) {
                current.commandListener.actionPerformed(new ActionEvent(c));
            }
        }
    }
}
