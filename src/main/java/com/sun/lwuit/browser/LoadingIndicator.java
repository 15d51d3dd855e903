/*
 * Paints a fixed "Loading..." text at 20,120 as a form's glass pane and restores the graphics font
 * and color afterwards; attach and detach install and remove it.
 */
package com.sun.lwuit.browser;

import unnamed.Font;
import unnamed.Form;
import unnamed.Graphics;
import unnamed.Painter;
import unnamed.Rectangle;

class LoadingIndicator implements Painter {
    public void paint(final Graphics g, final Rectangle rect) {
        final Font oldFont = g.getFont();
        final int oldColor = g.getColor();
        g.setColor(0);
        g.setFont(Font.getDefaultFont());
        g.drawString("Loading...", 20, 120);
        g.setColor(oldColor);
        g.setFont(oldFont);
    }
    
    void attach(final Form formScreen) {
        formScreen.setGlassPane(this);
    }
    
    void detach(final Form formScreen) {
        formScreen.setGlassPane(null);
    }
}
