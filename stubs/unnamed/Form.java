/* Stand-in for the UI toolkit's Form, written for this app from its callers. */
package unnamed;

import java.util.Vector;

/**
 * A top-level Container with a title, shown on the screen of the Display. It takes the keys and taps of the
 * screen, shows its commands as soft keys, animates its registered animations and paints its glass pane last.
 */
public class Form extends Container {
    private final String title;
    final Vector commands = new Vector();
    ActionListener commandListener;
    final Vector animations = new Vector();
    private Painter glassPane;
    private Component focused;
    private Button pressedButton;

    public Form(String title) {
        this.title = title;
    }

    public void show() {
        Display.getInstance().show(this);
        if (focused == null) {
            moveFocus(1);
        }
    }

    public void addCommand(Command command) {
        commands.addElement(command);
        Display.getInstance().showCommands(this);
    }

    public void removeAllCommands() {
        commands.removeAllElements();
        Display.getInstance().showCommands(this);
    }

    /** Gets an ActionEvent whose getCommand() is the chosen command. */
    public void setCommandListener(ActionListener listener) {
        commandListener = listener;
    }

    /** Each registered animation is asked to animate() about every 50 ms while the form is shown. */
    public void registerAnimation(Animation animation) {
        if (!animations.contains(animation)) {
            animations.addElement(animation);
        }
    }

    public void deregisterAnimation(Animation animation) {
        animations.removeElement(animation);
    }

    /** Painted last, over the whole form; null clears it. */
    public void setGlassPane(Painter glassPane) {
        this.glassPane = glassPane;
        repaint();
    }

    public Painter getGlassPane() {
        return glassPane;
    }

    /** The component that gets the keys. */
    public void setFocused(Component c) {
        if (c != focused) {
            if (focused != null) {
                focused.setFocus(false);
            }
            focused = c;
            if (c != null) {
                c.setFocus(true);
                c.scrollRectToVisible(0, 0, c.width, c.height, c);
            }
        }
    }

    public void removeAll() {
        focused = null;
        super.removeAll();
    }

    /** A press on a Button under the point; the release fires it when it is still under the point. */
    public void pointerPressed(int x, int y) {
        Component c = getComponentAt(x, y);
        pressedButton = c instanceof Button ? (Button) c : null;
        if (pressedButton != null) {
            pressedButton.pressed = true;
            pressedButton.repaint();
        }
    }

    public void pointerReleased(int x, int y) {
        Button b = pressedButton;
        pressedButton = null;
        if (b != null) {
            b.pressed = false;
            b.repaint();
            if (getComponentAt(x, y) == b) {
                b.fire();
            }
        }
    }

    /** The focused component gets the key first; else UP and DOWN move the focus and FIRE presses a focused button. */
    protected boolean keyPressed(int keyCode) {
        if (focused != null && focused.keyPressed(keyCode)) {
            return true;
        }
        int action = Display.getInstance().getGameAction(keyCode);
        if (action == javax.microedition.lcdui.Canvas.FIRE && focused instanceof Button) {
            ((Button) focused).fire();
        } else if (action == javax.microedition.lcdui.Canvas.DOWN) {
            moveFocus(1);
        } else if (action == javax.microedition.lcdui.Canvas.UP) {
            moveFocus(-1);
        } else {
            return false;
        }
        return true;
    }

    private void moveFocus(int step) {
        for (int i = components.indexOf(focused) + step; i >= 0 && i < components.size(); i += step) {
            Component c = (Component) components.elementAt(i);
            if (c.isFocusable()) {
                setFocused(c);
                return;
            }
        }
    }

    /** The form takes the screen below its title bar. */
    void layout() {
        Display display = Display.getInstance();
        y = Font.getDefaultFont().getHeight() + 2 * Label.PAD;
        width = display.getDisplayWidth();
        height = display.getDisplayHeight() - y;
        super.layout();
    }

    public void paint(Graphics g) {
        g.setColor(0x333333);
        g.fillRect(0, 0, width, y);
        g.setColor(0xffffff);
        g.drawString(title, Label.PAD, Label.PAD);
        g.g.setClip(x, y, width, height);
        super.paint(g);
        g.g.setClip(0, 0, width, y + height);
        if (glassPane != null) {
            glassPane.paint(g, new Rectangle(0, 0, width, y + height));
        }
    }
}
