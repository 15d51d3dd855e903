/*
 * When run, opens the news list for the menu's midlet, as scheduled by MainMenuController.
 */
package com.sun.lwuit.browser;

final class StartRunner implements Runnable {
    private final MainMenuController controller;

    StartRunner(final MainMenuController controller) {
        this.controller = controller;
    }

    public final void run() {
        new NewsListController(this.controller.midlet).show();
    }
}
