/*
 * Each test gets a new Emulator, which starts the app in MicroEmulator with in-memory record
 * stores and resets BrowserCacheStore's static state, and stop shuts that emulator's server. The
 * tests call BrowserCacheStore's static methods in the app's order (load, change, flush or save,
 * read back), and some write or damage raw records to check how the stores are read back.
 */
package com.sun.lwuit.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * The rules of the browser's record stores that the news list rests on.
 */
public class BrowserCacheStoreTest {
    private Emulator emulator;

    @Before
    public void start() throws Exception {
        emulator = new Emulator();
    }

    @After
    public void stop() {
        emulator.stop();
    }

    @Test
    public void cookiesAndFormDataSurviveFlushAndReloadAndClearLastsUntilTheNextFlush() throws Exception {
        // The cookie table is loaded before the cookie is put and flushed.
        BrowserCacheStore.getCookies();
        BrowserCacheStore.putCookie("example.org", "session", "42");
        BrowserCacheStore.flushCookies();
        // Cleared, not loaded: no form data store exists yet when it is flushed.
        BrowserCacheStore.clearFormData();
        BrowserCacheStore.putFormData("example.org/form", "name", "Ann");
        BrowserCacheStore.flushFormData();
        // A clear that is never flushed leaves the stored cookies, so the next getCookies still
        // gives session=42; only the clear followed by a flush empties them.
        BrowserCacheStore.clearCookies();
        assertEquals("{example.org={session=42}}", BrowserCacheStore.getCookies().toString());
        assertEquals("{example.org/form={name=Ann}}", BrowserCacheStore.getFormData().toString());
        BrowserCacheStore.clearCookies();
        BrowserCacheStore.flushCookies();
        assertEquals("{}", BrowserCacheStore.getCookies().toString());
        // A later record with the same key and name wins.
        RecordStore store = RecordStore.openRecordStore("cookies", true);
        // Each cookie record is three writeUTF strings, key, name and value, and "new" is added
        // after "old" for the same key and name.
        for (String value : new String[] {"old", "new"}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF("example.org");
            out.writeUTF("session");
            out.writeUTF(value);
            store.addRecord(bytes.toByteArray(), 0, bytes.size());
        }
        store.closeRecordStore();
        assertEquals("{example.org={session=new}}", BrowserCacheStore.getCookies().toString());
    }

    @Test
    public void historySavedOnceIsLoadedGroupedByKey() {
        BrowserCacheStore.getHistory();
        BrowserCacheStore.addHistory("a", "1");
        BrowserCacheStore.addHistory("b", "2");
        BrowserCacheStore.addHistory("a", "3");
        // Entries are grouped by key in the order added, so key a gets 1 then 3 and key b gets 2.
        BrowserCacheStore.saveHistory();
        assertEquals(Arrays.asList("1", "3"), BrowserCacheStore.getHistoryLoaded().get("a"));
        // A second save must not add the same entries again, so b still holds only "2".
        BrowserCacheStore.saveHistory();
        assertEquals(Arrays.asList("2"), BrowserCacheStore.getHistoryLoaded().get("b"));
    }

    @Test
    public void aSavedPageIsNeverOverwrittenAndReadsBack() {
        BrowserCacheStore.savePage("http://a/1", new byte[] {1}, true);
        BrowserCacheStore.savePage("http://a/2", new byte[] {2}, true);
        // The third save for /1 carries byte 3 but must be ignored, so /1 still reads back its
        // first byte, 1, and a URL never saved reads as null.
        BrowserCacheStore.savePage("http://a/1", new byte[] {3}, true);
        assertEquals(1, BrowserCacheStore.readPage("http://a/1").read());
        assertEquals(2, BrowserCacheStore.readPage("http://a/2").read());
        assertNull(BrowserCacheStore.readPage("http://a/3"));
    }

    @Test
    public void afterAFailedIndexWriteOrReadALaterPageNeverReadsAnotherPagesBytes() throws Exception {
        // An array, so the anonymous record store manager sees each later change to the space it
        // reports free.
        final int[] free = {Integer.MAX_VALUE};
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
            @Override
            public int getSizeAvailable(RecordStoreImpl store) {
                return free[0];
            }
        });
        BrowserCacheStore.savePage("http://a/1", new byte[] {1}, true);
        // Storage nearly full: the page's one byte fits, its index record does not.
        free[0] = 5;
        BrowserCacheStore.savePage("http://a/2", new byte[] {2}, true);
        free[0] = Integer.MAX_VALUE;
        // Clears pageIndex and tables as a new start does, so the next save reads the page index
        // from the store again.
        Emulator.newStart();
        BrowserCacheStore.savePage("http://a/3", new byte[] {3}, true);
        // /3 must read back its own byte, 3, and never the byte of /2, whose page was written
        // without an index record.
        assertEquals(3, BrowserCacheStore.readPage("http://a/3").read());
        // An index record that can't be read.
        BrowserCacheStore.savePage("http://a/4", new byte[] {4}, true);
        RecordStore index = RecordStore.openRecordStore("cacheidx", true);
        // Record ids start at 1, so this overwrites the record whose id equals the count with one
        // byte that can't be read as an index entry.
        index.setRecord(index.getNumRecords(), new byte[] {0}, 0, 1);
        index.closeRecordStore();
        Emulator.newStart();
        BrowserCacheStore.savePage("http://a/5", new byte[] {5}, true);
        InputStream page = BrowserCacheStore.readPage("http://a/5");
        // Losing /5 is allowed; reading another page's bytes is not.
        assertTrue(page == null || page.read() == 5);
    }

    @Test
    public void aDisabledStoreGivesEmptyTablesAndWritesNothing() {
        BrowserCacheStore.getCookies();
        BrowserCacheStore.putCookie("example.org", "session", "42");
        // Turns off every store, so this flush and save write nothing and getCookies gives an
        // empty table; after the stores are turned back on it is still empty, showing the flush
        // stored nothing.
        Arrays.fill(BrowserCacheStore.storeEnabled, false);
        BrowserCacheStore.flushCookies();
        BrowserCacheStore.savePage("http://a/1", new byte[] {1}, true);
        assertEquals("{}", BrowserCacheStore.getCookies().toString());
        Arrays.fill(BrowserCacheStore.storeEnabled, true);
        assertEquals("{}", BrowserCacheStore.getCookies().toString());
        assertNull(BrowserCacheStore.readPage("http://a/1"));
    }
}
