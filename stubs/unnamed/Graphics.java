/* Stand-in for the UI toolkit's Graphics, written for this app from its callers: it draws through MIDP's graphics. */
package unnamed;

public class Graphics {
    static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;
    final javax.microedition.lcdui.Graphics g;
    private Font font = Font.getDefaultFont();

    Graphics(javax.microedition.lcdui.Graphics g) {
        this.g = g;
        g.setFont(font.font);
    }

    public int getColor() {
        return g.getColor();
    }

    public void setColor(int color) {
        g.setColor(color);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        g.setFont(font.font);
    }

    /** Draws with the top-left corner of the text at (x, y). */
    public void drawString(String s, int x, int y) {
        g.drawString(s, x, y, TOP_LEFT);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }
}
