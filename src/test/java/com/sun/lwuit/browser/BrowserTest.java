/*
 * Each test starts the app anew in Emulator, which serves three pages, then works it as a user
 * would with keys, taps and soft keys, and checks what is on screen through Emulator's texts and
 * find. Tests on the news list first build and show a NewsListController on the UI thread and wait
 * until its index page is filled in. The server can be held back or stopped to show the spinner
 * and the page cache.
 */
package com.sun.lwuit.browser;

import static com.sun.lwuit.browser.Emulator.find;
import static com.sun.lwuit.browser.Emulator.form;
import static com.sun.lwuit.browser.Emulator.key;
import static com.sun.lwuit.browser.Emulator.tap;
import static com.sun.lwuit.browser.Emulator.texts;
import static com.sun.lwuit.browser.Emulator.ui;
import static com.sun.lwuit.browser.Emulator.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AboutContent;
import unnamed.Component;
import unnamed.Form;

/**
 * The app's jobs, started in MicroEmulator and driven with keys, taps and soft keys.
 */
public class BrowserTest {
    /**
     * The colours the nav button's icon should show at the sampled point: focused and alternate in
     * turn while the pointer is on it, normal once it leaves.
     */
    private static final int FOCUSED = 0x2060e0, ALTERNATE = 0xe0a020, NORMAL = 0x909090;
    private Emulator emulator;
    private NewsListController list;

    @Before
    public void start() throws Exception {
        emulator = new Emulator();
        // The index has one plain line and two links: story1 is relative, so PageComponent.resolve
        // puts the base in front, and story2 is already absolute.
        emulator.pages.put("/index.txt", "Today\n> story1.txt Bridge\n> " + emulator.base + "story2.txt Library\n");
        emulator.pages.put("/story1.txt", "Bridge\nThe bridge is open again.\n");
        emulator.pages.put("/story2.txt", "Library\nOpen until 9 pm.\n");
    }

    @After
    public void stop() {
        emulator.stop();
    }

    /** Opens the news list as start does, and waits for its first page. */
    private void openNews() throws InterruptedException {
        // Runs on the UI thread, as the controller builds and shows its form there.
        ui(() -> {
            list = new NewsListController(BrowserMIDlet.midlet);
            list.show();
        });
        waitForPage("Today");
    }

    private void waitForPage(String line) throws InterruptedException {
        // The pointer stays the glass pane from one load to the next, so the line check is what
        // tells the new page from the old one.
        waitFor(() -> form().getGlassPane() == list.page.pointer && texts().contains(line));
    }

    @Test
    public void mainMenuShowsItsThreeButtons() {
        assertEquals(asList("start", "About", "Exit"), texts());
    }

    @Test
    public void aboutShowsItsLinesAndBackReturnsToTheMenu() throws Exception {
        Form menu = form();
        tap(find("About"));
        assertEquals(asList(AboutContent.first, AboutContent.second), texts());
        Emulator.softKey();
        assertEquals(asList("start", "About", "Exit"), texts());
        assertSame(menu, form());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        // Two DOWNs move from start to Exit; FIRE is then sent directly rather than through key(),
        // so no wait on the UI thread follows it.
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        Emulator.access().keyPressed(((Canvas) Emulator.access().getCurrent()).getKeyCode(Canvas.FIRE));
        waitFor(() -> MIDletBridge.getMIDletContext(BrowserMIDlet.midlet) == null);
    }

    @Test
    public void startShowsTheSpinnerWhileLoadingThenTheHeadlines() throws Exception {
        // The server holds its answer until the count down, so the spinner stays as the glass pane
        // long enough to be seen.
        emulator.hold = new CountDownLatch(1);
        tap(find("start"));
        waitFor(() -> form().getGlassPane() instanceof SpinnerIndicator);
        emulator.hold.countDown();
        waitFor(() -> form().getGlassPane() instanceof CursorPointer);
        // The empty text is the nav button; the index's trailing newline adds no empty label.
        assertEquals(asList("", "Today", "Bridge", "Library"), texts());
    }

    @Test
    public void pointerFocusesAHeadlineAndFireOpensTheStory() throws Exception {
        openNews();
        // The pointer moves in steps rather than from component to component, so DOWN is pressed
        // until Library is the focused one.
        while (list.page.pointer.focused != find("Library")) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        waitForPage("Open until 9 pm.");
    }

    @Test
    public void navButtonBlinksUnderThePointerOnly() throws Exception {
        openNews();
        Component nav = find("");
        // fill puts the pointer back at y 0, which is over the nav button.
        assertEquals(nav, list.page.pointer.focused);
        assertEquals(new HashSet<Integer>(asList(FOCUSED, ALTERNATE)), colours(nav));
        while (list.page.pointer.focused == nav) {
            key(Canvas.DOWN);
        }
        assertEquals(new HashSet<Integer>(asList(NORMAL)), colours(nav));
    }

    /** The colours that the button's icon shows over a second. */
    private static Set<Integer> colours(Component button) throws InterruptedException {
        Set<Integer> seen = new HashSet<Integer>();
        // Twelve samples 100 ms apart, 15 pixels into the button, catch both icons of a blink.
        for (int i = 0; i < 12; i++, Thread.sleep(100)) {
            seen.add(Emulator.pixel(button.getAbsoluteX() + 15, button.getAbsoluteY() + 15));
        }
        return seen;
    }

    @Test
    public void thePointerStopsAtTheLeftTheDisplayWidthAndTheContentHeight() throws Exception {
        openNews();
        key(Canvas.LEFT);
        assertEquals(0, list.page.pointer.x);
        // Thirty RIGHT and DOWN pairs go well beyond both edges, so the pointer must stop at the
        // display width and at the page's content height.
        for (int i = 0; i < 30; i++) {
            key(Canvas.RIGHT);
            key(Canvas.DOWN);
        }
        assertEquals(unnamed.Display.getInstance().getDisplayWidth(), list.page.pointer.x);
        assertEquals(list.page.getContentHeight(), list.page.pointer.y);
    }

    @Test
    public void backGoesToTheListThenTheMenuSavingTheHistory() throws Exception {
        openNews();
        tap(find("Bridge"));
        waitForPage("The bridge is open again.");
        tap(find(""));
        waitForPage("Today");
        tap(find(""));
        assertEquals(asList("start", "About", "Exit"), texts());
        Hashtable history = BrowserCacheStore.getHistoryLoaded();
        // The index was loaded twice, first shown and then again on back, and story1 once; the
        // last back, with no previous page, saves the history, which is read back here.
        assertEquals(2, ((Vector) history.get(emulator.base + "index.txt")).size());
        assertEquals(1, ((Vector) history.get(emulator.base + "story1.txt")).size());
    }

    @Test
    public void withTheServerStoppedASeenPageComesFromTheCache() throws Exception {
        openNews();
        // Only the index was fetched, and so cached: story1 fails with no cache entry, while back
        // reloads the index from the cache.
        emulator.stop();
        tap(find("Bridge"));
        waitForPage("Could not load " + emulator.base + "story1.txt");
        tap(find(""));
        waitForPage("Today");
    }
}
