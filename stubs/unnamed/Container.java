/* Stand-in for the UI toolkit's Container, written for this app from its callers. */
package unnamed;

import java.util.Vector;

/** Holds components, laid out by its BoxLayout; a scrollable one scrolls its content vertically. */
public class Container extends Component {
    final Vector components = new Vector();
    private BoxLayout layout;
    boolean scrollable;
    int scrollY;

    public void addComponent(Component c) {
        c.parent = this;
        components.addElement(c);
        revalidate();
    }

    public void removeAll() {
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            c.deinitialize();
            c.parent = null;
        }
        components.removeAllElements();
        scrollY = 0;
        revalidate();
    }

    public void setLayout(BoxLayout layout) {
        this.layout = layout;
        revalidate();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** The innermost component under a screen point, or null when the point is outside. */
    public Component getComponentAt(int ax, int ay) {
        if (super.getComponentAt(ax, ay) == null) {
            return null;
        }
        for (int i = 0; i < components.size(); i++) {
            Component hit = ((Component) components.elementAt(i)).getComponentAt(ax, ay);
            if (hit != null) {
                return hit;
            }
        }
        return this;
    }

    public void paint(Graphics g) {
        super.paint(g);
        for (int i = 0; i < components.size(); i++) {
            ((Component) components.elementAt(i)).paint(g);
        }
    }

    int getPreferredHeight() {
        int h = 0;
        for (int i = 0; i < components.size(); i++) {
            h += ((Component) components.elementAt(i)).getPreferredHeight();
        }
        return h;
    }

    void layout() {
        if (layout != null) {
            layout.layout(this);
        }
    }

    private void revalidate() {
        Component root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        root.layout();
        repaint();
    }
}
