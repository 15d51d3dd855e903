/* Stand-in for the UI toolkit's Font, written for this app from its callers: it wraps MIDP's font. */
package unnamed;

public class Font {
    private static Font defaultFont;
    final javax.microedition.lcdui.Font font;

    private Font(javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    public static Font getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = new Font(javax.microedition.lcdui.Font.getDefaultFont());
        }
        return defaultFont;
    }

    public int charWidth(char c) {
        return font.charWidth(c);
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }
}
