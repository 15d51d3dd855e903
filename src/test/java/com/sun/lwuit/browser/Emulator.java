package com.sun.lwuit.browser;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.sun.net.httpserver.HttpServer;

import unnamed.Component;
import unnamed.Display;
import unnamed.Form;
import unnamed.Label;

/**
 * Starts the MIDlet anew in MicroEmulator's headless host, its pages served on 127.0.0.1, and drives it as a
 * user does.
 */
final class Emulator {
    final Map<String, String> pages = new HashMap<String, String>();
    /** While set, the server holds its answers until it is counted down. */
    volatile CountDownLatch hold;
    final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

    Emulator() throws Exception {
        server.createContext("/", exchange -> {
            try {
                if (hold != null) {
                    hold.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String page = pages.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.getBytes("UTF-8").length);
            exchange.getResponseBody().write(page == null ? new byte[0] : page.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // A new start of the app has new static state, as it has a new memory record store.
        newStart();
        File jad = File.createTempFile("browser", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-1: News, , " + BrowserMIDlet.class.getName() + "\nNews-URL: " + base + "index.txt\n");
        }
        BrowserMIDlet before = BrowserMIDlet.midlet;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad",
                jad.getPath(), BrowserMIDlet.class.getName()});
        waitFor(() -> BrowserMIDlet.midlet != before && form() != null);
    }

    void stop() {
        if (hold != null) {
            hold.countDown();
        }
        server.stop(0);
    }

    /** Gives the record stores' static state back the values that a new start of the app gives it. */
    static void newStart() throws Exception {
        for (String name : new String[] {"pageIndex", "tables"}) {
            Field field = BrowserCacheStore.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tables") ? new Hashtable[3] : null);
        }
        Arrays.fill(BrowserCacheStore.storeEnabled, true);
    }

    static Form form() {
        return Display.getInstance().getCurrent();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(BrowserMIDlet.midlet).getDisplayAccess();
    }

    /** Runs on the UI thread after the events already queued, and waits for it. */
    static void ui(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getInstance().callSerially(() -> {
            r.run();
            done.countDown();
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the UI thread did not answer");
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Presses the key of a game action (Canvas.UP, FIRE, ...). */
    static void key(int gameAction) throws InterruptedException {
        access().keyPressed(((Canvas) access().getCurrent()).getKeyCode(gameAction));
        ui(() -> { });
    }

    static void tap(Component c) throws InterruptedException {
        int x = c.getAbsoluteX() + c.getWidth() / 2, y = c.getAbsoluteY() + c.getHeight() / 2;
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        ui(() -> { });
    }

    /** Chooses the current form's first soft-key command. */
    static void softKey() throws InterruptedException {
        CommandUI command = (CommandUI) access().getCurrentUI().getCommandsUI().elementAt(0);
        access().commandAction(command.getCommand(), access().getCurrent());
        ui(() -> { });
    }

    /** The labels and buttons on the screen, top to bottom. */
    static List<Label> shown() {
        List<Label> shown = new ArrayList<Label>();
        for (int y = 0; y < ((Canvas) access().getCurrent()).getHeight(); y++) {
            Component c = form().getComponentAt(1, y);
            if (c instanceof Label && !shown.contains(c)) {
                shown.add((Label) c);
            }
        }
        return shown;
    }

    static List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (Label l : shown()) {
            texts.add(l.getText());
        }
        return texts;
    }

    static Label find(String text) {
        return shown().get(texts().indexOf(text));
    }

    /** The colour of a point of the screen as it is painted now. */
    static int pixel(int x, int y) throws InterruptedException {
        int[] rgb = new int[1];
        ui(() -> {
            Canvas canvas = (Canvas) access().getCurrent();
            Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
            access().paint(image.getGraphics());
            image.getRGB(rgb, 0, 1, x, y, 1, 1);
        });
        return rgb[0] & 0xffffff;
    }
}
