/* Stand-in for the UI toolkit's Command, written for this app from its callers. */
package unnamed;

/** A soft-key command; it is the MIDP command that the screen shows. */
public class Command extends javax.microedition.lcdui.Command {
    public Command(String label) {
        super(label, javax.microedition.lcdui.Command.SCREEN, 1);
    }
}
