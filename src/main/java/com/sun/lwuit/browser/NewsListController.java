package com.sun.lwuit.browser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.BoxLayout;
import unnamed.Display;
import unnamed.Form;

/**
 * The news list: a scrollable form holding one page. Pages are read over HTTP in the background and kept in
 * the page cache, which serves them when the network fails.
 */
final class NewsListController {
    final BrowserMIDlet midlet;
    final Form screen = new Form("News");
    final PageComponent page;
    /**
     * The URLs of the pages opened before the shown one, the latest last.
     */
    private final Vector previous = new Vector();
    private String url;

    NewsListController(final BrowserMIDlet midlet) {
        this.midlet = midlet;
        page = new PageComponent(this);
        screen.setLayout(new BoxLayout(2));
        screen.setScrollable(true);
        screen.addComponent(page);
        screen.setFocused(page);
        BrowserCacheStore.getHistory();
    }

    void show() {
        screen.show();
        load(midlet.getAppProperty("News-URL"));
    }

    void open(final String target) {
        previous.addElement(url);
        load(target);
    }

    /**
     * Goes to the previous page, and from the first page back to the main menu.
     */
    void back() {
        if (previous.isEmpty()) {
            BrowserCacheStore.saveHistory();
            new MainMenuController(midlet);
            return;
        }
        final String last = (String) previous.lastElement();
        previous.removeElementAt(previous.size() - 1);
        load(last);
    }

    private void load(final String target) {
        final SpinnerIndicator spinner = new SpinnerIndicator(screen);
        spinner.attach(screen);
        new Thread() {
            public void run() {
                final String text = read(target);
                Display.getInstance().callSerially(new Runnable() {
                    public void run() {
                        url = target;
                        page.fill(target, text);
                        spinner.detach(screen);
                        screen.setGlassPane(page.pointer);
                        BrowserCacheStore.addHistory(target, Long.toString(System.currentTimeMillis()));
                    }
                });
            }
        }.start();
    }

    /**
     * The page's text from the network, else from the cache, else one line saying it could not be loaded.
     */
    private static String read(final String target) {
        try {
            byte[] data;
            try {
                data = fetch(target);
                BrowserCacheStore.savePage(target, data, true);
            } catch (IOException e) {
                final ByteArrayInputStream cached = BrowserCacheStore.readPage(target);
                if (cached == null) {
                    return "Could not load " + target;
                }
                data = new byte[cached.available()];
                cached.read(data, 0, data.length);
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return "Could not load " + target;
        }
    }

    private static byte[] fetch(final String target) throws IOException {
        final HttpConnection connection = (HttpConnection) Connector.open(target);
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            final InputStream in = connection.openInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.close();
        }
    }
}
