/*
 * Moves an on-screen arrow pointer over a page with game-action keys and paints it as a Painter. x
 * and y are offsets inside origin, and each move clamps them, scrolls origin where needed and
 * calls updateFocus, which asks root's form for the component under the pointer and moves focus to
 * it. FIRE turns the pointer into a press and release at that screen point.
 */
package com.sun.lwuit.browser;

import javax.microedition.lcdui.Canvas;

import unnamed.Button;
import unnamed.Component;
import unnamed.Display;
import unnamed.Font;
import unnamed.Graphics;
import unnamed.Painter;
import unnamed.Rectangle;

final class CursorPointer implements Painter {
    private int cursorWidth;
    private int cursorSize;
    private PageComponent origin;
    Component focused;
    int x, y;
    private final PageComponent root;

    /**
     * Creates a new instance of CursorPointer.
     */
    public CursorPointer(final PageComponent root, final PageComponent origin) {
        this.root = root;
        // The step and the arrow size are both the width of 'W' in the default font, so movement
        // scales with the font.
        this.cursorWidth = Font.getDefaultFont().charWidth('W');
        this.cursorSize = this.cursorWidth;
        this.origin = origin;
    }

    final void setY(final int y) {
        this.y = y;
        this.updateFocus();
    }

    /**
     * Returns true for the four directions and FIRE even at an edge where the pointer does not
     * move; any other action returns false.
     */
    final boolean handleKey(final int gameAction) {
        boolean handled = false;
        boolean moved = false;
        if (gameAction == Canvas.LEFT) {
            handled = true;
            if (this.x > 0) {
                this.x = Math.max(0, this.x - this.cursorWidth);
                moved = true;
            }
        } else if (gameAction == Canvas.RIGHT) {
            handled = true;
            if (this.x < Display.getInstance().getDisplayWidth()) {
                // Example: with a display 240 wide, a step of 10 and x at 235, x becomes min(240,
                // 245) = 240.
                this.x = Math.min(Display.getInstance().getDisplayWidth(), this.x + this.cursorWidth);
                moved = true;
            }
        } else if (gameAction == Canvas.DOWN) {
            handled = true;
            if (this.y < this.origin.getContentHeight()) {
                this.y = Math.min(this.origin.getContentHeight(), this.y + this.cursorWidth);
                moved = true;
            }
            // Scrolls even when y is unchanged, so a strip three steps tall starting at the
            // pointer is kept in view.
            this.origin.scrollRectToVisible(this.x, this.y, this.cursorWidth, 3 * this.cursorWidth, null);
        } else if (gameAction == Canvas.UP) {
            handled = true;
            if (this.y > 0) {
                this.y = Math.max(0, this.y - this.cursorWidth);
                moved = true;
            }
            // Shows an area starting two steps above the pointer, clamped at 0, so content above
            // stays in view while moving up.
            this.origin.scrollRectToVisible(this.x, Math.max(0, this.y - 2 * this.cursorWidth), this.cursorWidth, this.cursorWidth, null);
        } else if (gameAction == Canvas.FIRE) {
            handled = true;
            System.out.println("Pointer FIRE at " + this.x + "," + this.y);
            final int pointerX = this.origin.getAbsoluteX() + this.x;
            final int pointerY = this.origin.getAbsoluteY() + this.y;
            this.origin.getComponentForm().pointerPressed(pointerX, pointerY);
            this.origin.getComponentForm().pointerReleased(pointerX, pointerY);
            // After the simulated tap, focus is handed back to origin.
            this.root.getComponentForm().setFocused(this.origin);
        }
        if (moved) {
            this.updateFocus();
        }
        return handled;
    }

    /**
     * Only focusable components and Buttons count as targets, and anything else, including empty
     * space, clears the current focus. The old target loses focus before the new one gains it.
     */
    private void updateFocus() {
        final int pointerX = this.origin.getAbsoluteX() + this.x;
        final int pointerY = this.origin.getAbsoluteY() + this.y;
        final Component hit = this.root.getComponentForm().getComponentAt(pointerX, pointerY);
        if (hit != null && (hit.isFocusable() || hit instanceof Button)) {
            if (hit != this.focused) {
                if (this.focused != null) {
                    this.focused.setFocus(false);
                }
                hit.setFocus(true);
                this.focused = hit;
            }
        } else if (this.focused != null) {
            this.focused.setFocus(false);
            this.focused = null;
        }
        this.root.repaint();
    }

    public final void paint(final Graphics g, final Rectangle rect) {
        final int pointerX = this.origin.getAbsoluteX() + this.x;
        final int pointerY = this.origin.getAbsoluteY() + this.y;
        if (this.focused != null) {
            g.setColor(0x555555);
        } else {
            g.setColor(0xaaaaaa);
        }
        // A right-angled triangle with its corner at the pointer and legs cursorSize long,
        // outlined in black; the fill is darker while a target is focused.
        g.fillTriangle(pointerX, pointerY, pointerX + this.cursorSize, pointerY, pointerX, pointerY + this.cursorSize);
        g.setColor(0);
        g.drawLine(pointerX, pointerY, pointerX + this.cursorSize, pointerY);
        g.drawLine(pointerX + this.cursorSize, pointerY, pointerX, pointerY + this.cursorSize);
        g.drawLine(pointerX, pointerY, pointerX, pointerY + this.cursorSize);
    }
}
