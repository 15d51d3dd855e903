/* Stand-in for the UI toolkit's ActionEvent, written for this app from its callers. */
package unnamed;

/** Sent by a pressed Button (its source) or a chosen soft-key Command. */
public class ActionEvent {
    private final Object source;

    ActionEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public Command getCommand() {
        return source instanceof Command ? (Command) source : null;
    }
}
