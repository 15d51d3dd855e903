/* Stand-in for the UI toolkit's Button, written for this app from its callers. */
package unnamed;

import java.util.Vector;

/** A focusable Label that sends an ActionEvent to its listeners when pressed. */
public class Button extends Label {
    private Image rolloverIcon, pressedIcon;
    private boolean highlighted;
    boolean pressed;
    private final Vector listeners = new Vector();

    public Button(Image icon) {
        this("", icon);
    }

    public Button(String text, Image icon) {
        super(text);
        this.icon = icon;
        focusable = true;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
        repaint();
    }

    /** Shown while the button has focus. */
    public void setRolloverIcon(Image rolloverIcon) {
        this.rolloverIcon = rolloverIcon;
        repaint();
    }

    /** Shown while the button is pressed. */
    public void setPressedIcon(Image pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }

    public void addActionListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    protected void focusGained() {
        setHighlighted(true);
    }

    protected void focusLost() {
        setHighlighted(false);
    }

    Image shownIcon() {
        if (pressed && pressedIcon != null) {
            return pressedIcon;
        }
        return focus && rolloverIcon != null ? rolloverIcon : icon;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (highlighted) {
            g.g.drawRect(getAbsoluteX(), getAbsoluteY(), width - 1, height - 1);
        }
    }

    void fire() {
        ActionEvent event = new ActionEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
        }
    }
}
