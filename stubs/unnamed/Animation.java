/* Stand-in for the UI toolkit's Animation, written for this app from its callers. */
package unnamed;

/** Something a Form animates while it is registered: animate() says whether to repaint. */
public interface Animation {
    boolean animate();

    void paint(Graphics g);
}
