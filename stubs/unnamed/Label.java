/* Stand-in for the UI toolkit's Label, written for this app from its callers. */
package unnamed;

/** Paints an icon and a line of text by its style. */
public class Label extends Component {
    static final int PAD = 2;
    private final String text;
    Image icon;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    Image shownIcon() {
        return icon;
    }

    int getPreferredHeight() {
        return Math.max(icon == null ? 0 : icon.image.getHeight(), Font.getDefaultFont().getHeight()) + 2 * PAD;
    }

    public void paint(Graphics g) {
        super.paint(g);
        Image shown = shownIcon();
        int iconWidth = shown == null ? 0 : shown.image.getWidth() + PAD;
        int left = getAbsoluteX() + PAD;
        if (getStyle().alignment == 4) {
            left = getAbsoluteX() + (width - iconWidth - Font.getDefaultFont().stringWidth(text)) / 2;
        }
        if (shown != null) {
            g.g.drawImage(shown.image, left, getAbsoluteY() + PAD, Graphics.TOP_LEFT);
        }
        g.setColor(0);
        g.drawString(text, left + iconWidth, getAbsoluteY() + PAD);
    }
}
