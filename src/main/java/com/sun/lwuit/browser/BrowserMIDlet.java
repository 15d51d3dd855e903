package com.sun.lwuit.browser;

import javax.microedition.midlet.MIDlet;

import unnamed.Display;

/**
 * The start: binds the toolkit to this MIDlet and shows the main menu.
 */
public class BrowserMIDlet extends MIDlet {
    static BrowserMIDlet midlet;

    protected void startApp() {
        midlet = this;
        Display.init(this);
        new MainMenuController(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }

    final void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }
}
