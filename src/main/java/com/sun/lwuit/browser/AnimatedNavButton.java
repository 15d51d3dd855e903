/*
 * Makes a navigation button whose rollover icon flashes between two images while it has focus.
 * Gaining focus registers it as an animation on its form and records the time. The form then calls
 * animate, which picks an icon from the elapsed time and reports a change only when the icon
 * differs from the one last shown. Losing focus or being deinitialized deregisters it.
 */
package com.sun.lwuit.browser;

import unnamed.Button;
import unnamed.Image;

final class AnimatedNavButton extends Button {

    /**
     * shownIcon is the icon last passed to setRolloverIcon, so animate can tell whether a repaint
     * is needed.
     */
    private Image focusedIcon, normalIcon, alternateIcon, shownIcon, currentIcon;
    private long focusTime;

    AnimatedNavButton(Image focused, Image alternate, Image normal) {
        super(focused);
        focusedIcon = focused;
        alternateIcon = alternate;
        normalIcon = normal;
        setRolloverIcon(alternate);
        // The second setPressedIcon call wins, so the pressed icon is the focused one.
        setPressedIcon(alternate);
        setPressedIcon(getIcon());
    }

    public final String getUIID() {
        return "NavButton";
    }

    public final void setHighlighted(boolean toggle) {
        super.setHighlighted(toggle);
        if (toggle) {
            setIcon(focusedIcon);
        } else {
            setIcon(normalIcon);
        }
    }

    protected final void focusGained() {
        System.out.println("focusGained>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        super.focusGained();
        getComponentForm().registerAnimation(this);
        // Resetting the time makes each focus period start on the focused icon.
        focusTime = System.currentTimeMillis();
    }

    protected final void focusLost() {
        super.focusLost();
        if (getComponentForm() != null) {
            getComponentForm().deregisterAnimation(this);
        }
    }

    protected final void deinitialize() {
        getComponentForm().deregisterAnimation(this);
        super.deinitialize();
    }

    public final boolean animate() {
        // alternate between the two icons every 400 ms
        if (((System.currentTimeMillis() - focusTime) % 800) > 400) {
            currentIcon = alternateIcon;
        } else {
            currentIcon = focusedIcon;
        }

        // Example: 1000 ms after focus, 1000 % 800 = 200 and the focused icon shows; at 1300 ms,
        // 500 > 400 gives the alternate.
        if (currentIcon != shownIcon) {
            shownIcon = currentIcon;
            setRolloverIcon(shownIcon);
            return true;
        }
        return false;
    }

    public final Image getCurrentIcon() {
        return currentIcon;
    }
}
