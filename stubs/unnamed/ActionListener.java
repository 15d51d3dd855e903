/* Stand-in for the UI toolkit's ActionListener, written for this app from its callers. */
package unnamed;

public interface ActionListener {
    void actionPerformed(ActionEvent event);
}
