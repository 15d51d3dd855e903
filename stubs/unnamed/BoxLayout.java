/* Stand-in for the UI toolkit's BoxLayout, written for this app from its callers. */
package unnamed;

/** Stacks a container's components top to bottom, each at its preferred height and full width (axis 2, the one the app uses). */
public class BoxLayout {
    public BoxLayout(int axis) {
    }

    void layout(Container c) {
        int y = 0;
        for (int i = 0; i < c.components.size(); i++) {
            Component k = (Component) c.components.elementAt(i);
            k.x = 0;
            k.y = y;
            k.width = c.width;
            k.height = k.getPreferredHeight();
            k.layout();
            y += k.height;
        }
    }
}
