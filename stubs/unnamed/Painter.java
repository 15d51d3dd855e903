/* Stand-in for the UI toolkit's Painter, written for this app from its callers. */
package unnamed;

/** Paints over an area, such as a Form's glass pane. */
public interface Painter {
    void paint(Graphics g, Rectangle rect);
}
