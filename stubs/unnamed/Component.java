/* Stand-in for the UI toolkit's Component, written for this app from its callers: bounds, style, focus and painting. */
package unnamed;

public class Component implements Animation {
    Container parent;
    /** Position in the parent's content (before its scroll), and size. */
    int x, y, width, height;
    boolean focusable, focus;
    private final Style style = new Style();

    public Style getStyle() {
        return style;
    }

    public int getAbsoluteX() {
        return parent == null ? x : parent.getAbsoluteX() + x;
    }

    /** Screen position, less the scroll of the containers above. */
    public int getAbsoluteY() {
        return parent == null ? y : parent.getAbsoluteY() + y - parent.scrollY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocus(boolean focus) {
        if (focus != this.focus) {
            this.focus = focus;
            if (focus) {
                focusGained();
            } else {
                focusLost();
            }
            repaint();
        }
    }

    protected void focusGained() {
    }

    protected void focusLost() {
    }

    /** Called while the component is still in its form, when it is removed. */
    protected void deinitialize() {
    }

    public Form getComponentForm() {
        Component c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c instanceof Form ? (Form) c : null;
    }

    public void repaint() {
        Display.getInstance().repaint(getComponentForm());
    }

    /** Scrolls the nearest scrollable container above so that the rectangle, in this component's coordinates, is in view. */
    public void scrollRectToVisible(int rx, int ry, int rw, int rh, Component coordinateSpace) {
        Container c = parent;
        while (c != null && !c.scrollable) {
            c = c.parent;
        }
        if (c == null) {
            return;
        }
        int top = getAbsoluteY() + ry - c.getAbsoluteY() + c.scrollY;
        if (top + rh > c.scrollY + c.height) {
            c.scrollY = top + rh - c.height;
        }
        if (top < c.scrollY) {
            c.scrollY = top;
        }
        repaint();
    }

    public boolean animate() {
        return false;
    }

    public void paint(Graphics g) {
        if (style.bgTransparency != 0) {
            g.setColor(style.bgColor);
            g.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
        }
        if (style.bgImage != null) {
            g.g.drawImage(style.bgImage.image, getAbsoluteX(), getAbsoluteY(), Graphics.TOP_LEFT);
        }
    }

    /** Handles a key itself when it is the focused component; true when it took the key. */
    protected boolean keyPressed(int keyCode) {
        return false;
    }

    int getPreferredHeight() {
        return 0;
    }

    void layout() {
    }

    Component getComponentAt(int ax, int ay) {
        int left = getAbsoluteX(), top = getAbsoluteY();
        return ax >= left && ay >= top && ax < left + width && ay < top + height ? this : null;
    }
}
