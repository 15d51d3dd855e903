/*
 * Draws a message and a 3 by 3 grid of dots centred over target on the form's glass pane. The
 * highlighted dot comes from the clock, and animate always returns true, so the form repaints it
 * on every animation tick while it is attached.
 */
package com.sun.lwuit.browser;

import unnamed.Animation;
import unnamed.Container;
import unnamed.Font;
import unnamed.Form;
import unnamed.Graphics;
import unnamed.Rectangle;

final class SpinnerIndicator extends LoadingIndicator implements Animation {
    private int radius = 20;
    private int gap = 10;
    private String message = "Loading...";
    private Container target;

    public SpinnerIndicator(Container target) {
        this.target = target;
    }

    public final void paint(Graphics g, Rectangle position) {
        int oldColor = g.getColor();
        Font oldFont = g.getFont();
        // One dot every 300 ms over nine positions: at 1000 ms, 1000 % 2700 = 1000 and 1000 / 300
        // = 3, so the dot at row 1, column 0 is largest.
        int spinPos = (int) ((System.currentTimeMillis() % 2700) / 300);

        Font font = Font.getDefaultFont();
        int spinX = target.getAbsoluteX() + target.getWidth() / 2 - radius;
        int labelX = target.getAbsoluteX() + (target.getWidth() - font.stringWidth(message)) / 2;

        int labelY = target.getAbsoluteY() + target.getHeight() / 2 - radius - (font.getHeight() + gap) / 2;
        int pos = 0;
        int dotSize = 3;   
        g.setColor(0xffffff);
        // A white box behind the text and grid, reaching 3 pixels past them on the left and top,
        // as wide as the wider of the two.
        g.fillRect(Math.min(spinX - 3, labelX), labelY - 3,
                Math.max(radius * 2 + 7, font.stringWidth(message)) + 1,
                radius * 2 + 7 + font.getHeight() + gap);
        g.setColor(0);

        // draw message
        g.setFont(font);
        g.drawString(message, labelX, labelY);

        int y = labelY + font.getHeight() + gap;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                dotSize = 3;
                if (pos == spinPos) {
                    dotSize = 7;
                } else if (pos == spinPos - 1) {
                    dotSize = 5;
                }
                g.fillRect(spinX + col * radius - dotSize / 2, y + row * radius - dotSize / 2, dotSize, dotSize);
                pos++;
            }
        }
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public final boolean animate() {
        return true;
    }

    public final void paint(final Graphics g) {
        this.paint(g, null);
    }

    final void attach(Form f) {
        super.attach(f);
        f.registerAnimation(this);
    }

    final void detach(Form f) {
        super.detach(f);
        f.deregisterAnimation(this);
    }
}
