package com.sun.lwuit.browser;

import java.util.Hashtable;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Button;
import unnamed.Container;
import unnamed.Display;
import unnamed.Image;
import unnamed.Label;

/**
 * The open page: the back button, then one component a line of the page. A line "&gt; URL headline" is a
 * link button, any other line a label. As its form's focused component, it hands each key to its pointer.
 */
final class PageComponent extends Container implements ActionListener {
    final CursorPointer pointer;
    private final NewsListController controller;
    private final Hashtable links = new Hashtable();
    private Image focusedIcon, alternateIcon, normalIcon;
    private AnimatedNavButton navButton;

    PageComponent(final NewsListController controller) {
        this.controller = controller;
        setLayout(new BoxLayout(2));
        // If an image fails to load, that icon stays null.
        try {
            focusedIcon = Image.createImage("/images/nav_focused.png");
            alternateIcon = Image.createImage("/images/nav_alternate.png");
            normalIcon = Image.createImage("/images/nav_normal.png");
        } catch (Exception e) {
        }
        pointer = new CursorPointer(this, this);
    }

    void fill(final String url, final String text) {
        removeAll();
        links.clear();
        navButton = new AnimatedNavButton(focusedIcon, alternateIcon, normalIcon);
        navButton.addActionListener(this);
        addComponent(navButton);
        for (int start = 0; start < text.length();) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            final String line = text.substring(start, end).trim();
            start = end + 1;
            final int space = line.indexOf(' ', 2);
            if (line.startsWith("> ") && space != -1) {
                final Button link = new Button(line.substring(space + 1), null);
                links.put(link, resolve(url, line.substring(2, space)));
                link.addActionListener(this);
                addComponent(link);
            } else {
                addComponent(new Label(line));
            }
        }
        // Puts the pointer back at the top and focuses what is under it on the new page.
        pointer.setY(0);
    }

    /**
     * An absolute URL as it is; any other relative to the page's own URL.
     */
    static String resolve(final String base, final String href) {
        if (href.indexOf("://") != -1) {
            return href;
        }
        return base.substring(0, base.lastIndexOf('/') + 1) + href;
    }

    int getContentHeight() {
        return getHeight();
    }

    protected boolean keyPressed(final int keyCode) {
        return pointer.handleKey(Display.getInstance().getGameAction(keyCode));
    }

    public void actionPerformed(final ActionEvent event) {
        if (event.getSource() == navButton) {
            controller.back();
        } else {
            controller.open((String) links.get(event.getSource()));
        }
    }
}
