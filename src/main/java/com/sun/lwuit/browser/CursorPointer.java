package com.sun.lwuit.browser;

import unnamed.Button;
import unnamed.Component;
import unnamed.Display;
import unnamed.Font;
import unnamed.Graphics;
import unnamed.Painter;
import unnamed.Rectangle;

/**
 * Software pointer moved with keys. x and y are relative to origin, and origin's absolute position
 * is added for hit-testing and drawing.
 */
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
        // The step size and triangle size are the width of 'W' in the default font.
        this.cursorWidth = Font.getDefaultFont().charWidth('W');
        this.cursorSize = this.cursorWidth;
        this.origin = origin;
    }

    final void setY(final int y) {
        this.y = y;
        this.updateFocus();
    }

    /**
     * Returns whether the key was handled. Focus is recomputed only if the pointer actually moved.
     */
    final boolean handleKey(final int n) {
        boolean b = false;
        boolean b2 = false;
        if (n == 2) {
            b = true;
            // Moves left by one step, clamped at 0. For example, with step 8 and x = 5, x becomes
            // 0.
            if (this.x > 0) {
                this.x = Math.max(0, this.x - this.cursorWidth);
                b2 = true;
            }
        } else if (n == 5) {
            b = true;
            if (this.x < Display.getInstance().getDisplayWidth()) {
                // Moves right, clamped to the display width.
                this.x = Math.min(Display.getInstance().getDisplayWidth(), this.x + this.cursorWidth);
                b2 = true;
            }
        } else if (n == 6) {
            b = true;
            if (this.y < this.origin.getContentHeight()) {
                // Moves down, clamped to the content height. The page scrolls even when already at
                // the bottom.
                this.y = Math.min(this.origin.getContentHeight(), this.y + this.cursorWidth);
                b2 = true;
            }
            this.origin.scrollRectToVisible(this.x, this.y, this.cursorWidth, 3 * this.cursorWidth, null);
        } else if (n == 1) {
            b = true;
            if (this.y > 0) {
                this.y = Math.max(0, this.y - this.cursorWidth);
                b2 = true;
            }
            // Scrolls so that the area starting two steps above the pointer is visible, keeping
            // context above it.
            this.origin.scrollRectToVisible(this.x, Math.max(0, this.y - (this.cursorWidth << 1)), this.cursorWidth, this.cursorWidth, null);
        } else if (n == 8) {
            b = true;
            System.out.println("Pointer FIRE at " + this.x + "," + this.y);
            final int n2 = this.origin.getAbsoluteX() + this.x;
            final int n3 = this.origin.getAbsoluteY() + this.y;
            // Sends a press and release at the pointer's screen position so the component under it
            // acts as if tapped. Focus then returns to origin so later keys still reach the
            // pointer.
            this.origin.getComponentForm().pointerPressed(n2, n3);
            this.origin.getComponentForm().pointerReleased(n2, n3);
            this.root.getComponentForm().setFocused(this.origin);
        }
        if (b2) {
            this.updateFocus();
        }
        return b;
    }

    /**
     * At most one component holds focus. A hit gains focus if it is focusable or a Button,
     * otherwise the old focus is cleared.
     */
    private void updateFocus() {
        final int n = this.origin.getAbsoluteX() + this.x;
        final int n2 = this.origin.getAbsoluteY() + this.y;
        final Component hit = this.root.getComponentForm().getComponentAt(n, n2);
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
        final int n = this.origin.getAbsoluteX() + this.x;
        final int n2 = this.origin.getAbsoluteY() + this.y;
        // Uses one fill color when something is under the pointer and another when nothing is.
        if (this.focused != null) {
            g.setColor(5592405);
        } else {
            g.setColor(11184810);
        }
        // A right triangle with its corner at the pointer position, cursorSize on each side.
        g.fillTriangle(n, n2, n + this.cursorSize, n2, n, n2 + this.cursorSize);
        g.setColor(0);
        g.drawLine(n, n2, n + this.cursorSize, n2);
        g.drawLine(n + this.cursorSize, n2, n, n2 + this.cursorSize);
        g.drawLine(n, n2, n, n2 + this.cursorSize);
    }
}
