/*
 * Persists browser state in RMS record stores: cookies and form data as key, name, value triples,
 * history as key, value pairs, and cached pages as raw bytes listed by URL in a parallel index
 * store. storeNames, storeEnabled and tables share slots by position: 0 cookies, 1 form data, 2
 * history and 3 the page data store, which has no table. loadTable reads cookie and form tables
 * whole, putEntry edits them in memory, and flushTable writes them back by replacing the store.
 * History is gathered in memory and appended by saveHistory, while savePage writes pages at once.
 * When a slot's storeEnabled flag is false, its methods return empty or null or do nothing.
 */
package com.sun.lwuit.browser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class BrowserCacheStore {
    /**
     * URLs of cached pages in the order they were stored, so a URL's position plus one is its
     * record ID in both stores; null until loadIndex succeeds.
     */
    private static Vector pageIndex;
    /**
     * The n-th record of this store names the page held in the n-th record of the data store. Both
     * stores are only appended to, or deleted together after a failed write, so the two stay aligned.
     */
    private static String indexStoreName = "cacheidx";
    private static String dataStoreName = "cache";
    static String[] storeNames;
    static boolean[] storeEnabled;
    /**
     * In-memory tables for slots 0 to 2. Slots 0 and 1 map each key to a Hashtable of name to
     * value, and slot 2 maps each key to a Vector of values. A slot stays null until a loader or
     * resetTable fills it.
     */
    private static Hashtable[] tables;
    
    static {
        BrowserCacheStore.storeNames = new String[] { "cookies", "formdata", "history", BrowserCacheStore.dataStoreName };
        BrowserCacheStore.storeEnabled = new boolean[] { true, true, true, true };
        // Only three tables, as the page cache is kept in pageIndex and its record stores.
        BrowserCacheStore.tables = new Hashtable[3];
    }
    
    /**
     * Reloads cookies from their store and replaces the in-memory table; the caller gets a
     * separate copy, so changes to it are not written by flushCookies.
     */
    public static Hashtable getCookies() {
        return loadTable(0);
    }
    
    public static Hashtable getFormData() {
        return loadTable(1);
    }
    
    public static void flushCookies() {
        flushTable(0);
    }
    
    public static void flushFormData() {
        flushTable(1);
    }
    
    /**
     * Changes memory only; the store sees it at the next flushCookies. getCookies or clearCookies
     * must have set up the table first.
     */
    public static void putCookie(final String key, final String name, final String value) {
        putEntry(0, key, name, value);
    }
    
    public static void putFormData(final String key, final String name, final String value) {
        putEntry(1, key, name, value);
    }
    
    public static void clearCookies() {
        resetTable(0);
    }
    
    public static void clearFormData() {
        resetTable(1);
    }
    
    /**
     * Starts a new, empty in-memory history and returns that same table without reading the store;
     * getHistoryLoaded is the method that reads stored entries.
     */
    public static Hashtable getHistory() {
        if (!BrowserCacheStore.storeEnabled[2]) {
            return new Hashtable();
        }
        return BrowserCacheStore.tables[2] = new Hashtable();
    }
    
    private static void loadIndex() {
        if (!BrowserCacheStore.storeEnabled[3]) {
            return;
        }
        RecordStore open = null;
        try {
            // Set back to null after a read failure, as a partial list would put later pages out of
            // step with their data records. A later call loads it again.
            BrowserCacheStore.pageIndex = new Vector();
            open = RecordStore.openRecordStore(BrowserCacheStore.indexStoreName, true);
            // Record IDs are read as 1 to numRecords, matching the order in which savePage appends
            // them.
            final int numRecords = open.getNumRecords();
            for (int i = 0; i < numRecords; ++i) {
                final byte[] record = open.getRecord(i + 1);
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
                final String url = dataInputStream.readUTF();
                BrowserCacheStore.pageIndex.addElement(url);
            }
            open.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(open);
            BrowserCacheStore.pageIndex = null;
        }
    }
    
    /**
     * Returns null when the cache is disabled, the index cannot be loaded, the URL is not listed,
     * or the read fails. The index is loaded on first use.
     */
    public static ByteArrayInputStream readPage(final String url) {
        if (!BrowserCacheStore.storeEnabled[3]) {
            return null;
        }
        if (BrowserCacheStore.pageIndex == null) {
            loadIndex();
            if (BrowserCacheStore.pageIndex == null) {
                return null;
            }
        }
        final int index = BrowserCacheStore.pageIndex.indexOf(url);
        if (index == -1) {
            return null;
        }
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore(BrowserCacheStore.dataStoreName, true);
            // The URL at position 0 is in record 1, so the position is offset by one.
            final byte[] record = open.getRecord(index + 1);
            open.closeRecordStore();
            if (record == null) {
                return null;
            }
            return new ByteArrayInputStream(record);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(open);
            return null;
        }
    }
    
    /**
     * If url is already listed, the existing copy is kept and nothing is written. The data record
     * is added before the URL goes into pageIndex and the index store, so every listed URL has its
     * data at the matching record ID.
     */
    public static void savePage(final String url, final byte[] data, final boolean b) {
        if (!BrowserCacheStore.storeEnabled[3]) {
            return;
        }
        if (BrowserCacheStore.pageIndex == null) {
            loadIndex();
            if (BrowserCacheStore.pageIndex == null) {
                return;
            }
        }
        final int index = BrowserCacheStore.pageIndex.indexOf(url);
        if (index != -1) {
            return;
        }
        RecordStore dataStore = null, indexStore = null;
        try {
            dataStore = RecordStore.openRecordStore(BrowserCacheStore.dataStoreName, true);
            if (index == -1) {
                dataStore.addRecord(data, 0, data.length);
            }
            else {
                dataStore.setRecord(index, data, 0, data.length);
            }
            dataStore.closeRecordStore();
            BrowserCacheStore.pageIndex.addElement(url);
            indexStore = RecordStore.openRecordStore(BrowserCacheStore.indexStoreName, true);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            new DataOutputStream(byteArrayOutputStream).writeUTF(url);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            indexStore.addRecord(byteArray, 0, byteArray.length);
            indexStore.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(dataStore);
            closeAfterError(indexStore);
            // The page is listed once its data record is in. Without its index record, every later
            // page would read the record of the one before, so the cache starts over.
            if (BrowserCacheStore.pageIndex.indexOf(url) != -1) {
                // An empty list matches the two stores once they are deleted, and a recreated
                // store numbers its records from 1 again.
                BrowserCacheStore.pageIndex = new Vector();
                try {
                    RecordStore.deleteRecordStore(BrowserCacheStore.indexStoreName);
                    RecordStore.deleteRecordStore(BrowserCacheStore.dataStoreName);
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Reads every stored history record into a table from key to a Vector of values in stored
     * order, so a key saved several times gets several values. It also starts an empty in-memory
     * table for addHistory, which keeps new entries apart from stored ones so saveHistory writes
     * only the new ones. Returns an empty table when disabled or on failure.
     */
    public static Hashtable getHistoryLoaded() {
        if (!BrowserCacheStore.storeEnabled[2]) {
            return new Hashtable();
        }
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore(BrowserCacheStore.storeNames[2], true);
            final Hashtable<String, Vector<String>> history = new Hashtable<String, Vector<String>>();
            final int numRecords = open.getNumRecords();
            for (int i = 0; i < numRecords; ++i) {
                final byte[] record = open.getRecord(i + 1);
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
                final String key = dataInputStream.readUTF();
                final String value = dataInputStream.readUTF();
                Vector<String> values;
                if ((values = history.get(key)) == null) {
                    values = new Vector<String>();
                    history.put(key, values);
                }
                values.addElement(value);
            }
            open.closeRecordStore();
            BrowserCacheStore.tables[2] = new Hashtable();
            return history;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(open);
            return new Hashtable();
        }
    }
    
    /**
     * Buffers the entry in memory, and a key may collect many values, each later written as its
     * own record. getHistory or getHistoryLoaded must have set up tables[2] first.
     */
    public static void addHistory(final String key, final String value) {
        if (!BrowserCacheStore.storeEnabled[2]) {
            return;
        }
        Vector<String> values;
        if ((values = (Vector<String>) BrowserCacheStore.tables[2].get(key)) == null) {
            values = new Vector<String>();
            BrowserCacheStore.tables[2].put(key, values);
        }
        values.addElement(value);
    }
    
    /**
     * Appends to the store without clearing it, then empties the in-memory history, so each entry
     * is written once.
     */
    public static void saveHistory() {
        if (!BrowserCacheStore.storeEnabled[2]) {
            return;
        }
        // No table has been set up yet, so there is nothing to write.
        if (BrowserCacheStore.tables[2] == null) {
            return;
        }
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore(BrowserCacheStore.storeNames[2], true);
            final Enumeration<String> keys = BrowserCacheStore.tables[2].keys();
            while (keys.hasMoreElements()) {
                final String key = keys.nextElement();
                final Vector<String> values;
                if ((values = (Vector<String>) BrowserCacheStore.tables[2].get(key)) == null) {
                    continue;
                }
                final Enumeration<String> elements = values.elements();
                while (elements.hasMoreElements()) {
                    final String value = elements.nextElement();
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeUTF(key);
                    dataOutputStream.writeUTF(value);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    open.addRecord(byteArray, 0, byteArray.length);
                }
            }
            open.closeRecordStore();
            // Cleared only after the whole write succeeds; after a failure the entries stay in
            // memory and a later call writes all of them again.
            BrowserCacheStore.tables[2].clear();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(open);
        }
    }
    
    /**
     * Rebuilds tables[n] from store n and returns a second, separate table with the same contents.
     * Each record holds key, name and value as three UTF strings, and a later record with the same
     * key and name overwrites the earlier value in both tables. On failure it returns an empty
     * table, and tables[n] keeps whatever was read before the error.
     */
    private static Hashtable loadTable(final int n) {
        if (!BrowserCacheStore.storeEnabled[n]) {
            return new Hashtable();
        }
        RecordStore open = null;
        try {
            open = RecordStore.openRecordStore(BrowserCacheStore.storeNames[n], true);
            BrowserCacheStore.tables[n] = new Hashtable();
            final Hashtable<String, Hashtable<Object, String>> copy = new Hashtable<String, Hashtable<Object, String>>();
            final int numRecords = open.getNumRecords();
            for (int i = 0; i < numRecords; ++i) {
                final byte[] record = open.getRecord(i + 1);
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
                final String key = dataInputStream.readUTF();
                final String name = dataInputStream.readUTF();
                final String value = dataInputStream.readUTF();
                Hashtable<Object, String> entries = (Hashtable<Object, String>) BrowserCacheStore.tables[n].get(key);
                Hashtable<Object, String> copyEntries = copy.get(key);
                // Both tables gain a key at the same time, so copyEntries is null exactly when
                // entries is.
                if (entries == null) {
                    entries = new Hashtable<Object, String>();
                    copyEntries = new Hashtable<Object, String>();
                    BrowserCacheStore.tables[n].put(key, entries);
                    copy.put(key, copyEntries);
                }
                entries.put(name, value);
                copyEntries.put(name, value);
            }
            open.closeRecordStore();
            return copy;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(open);
            return new Hashtable();
        }
    }
    
    /**
     * Sets name to value under key and replaces any earlier value for that name. loadTable or
     * resetTable must have set tables[n] first.
     */
    private static void putEntry(final int n, final String key, final String name, final String value) {
        if (!BrowserCacheStore.storeEnabled[n]) {
            return;
        }
        Hashtable entries;
        if ((entries = (Hashtable) BrowserCacheStore.tables[n].get(key)) == null) {
            entries = new Hashtable();
            BrowserCacheStore.tables[n].put(key, entries);
        }
        entries.put(name, value);
    }
    
    /**
     * Writes tables[n] as a full replacement: the store is deleted and recreated, then one record
     * is added per key and name pair. A null table means nothing was loaded or reset, so the
     * stored data is left as it is.
     */
    private static void flushTable(final int n) {
        if (!BrowserCacheStore.storeEnabled[n]) {
            return;
        }
        if (BrowserCacheStore.tables[n] == null) {
            return;
        }
        RecordStore open = null;
        try {
            try {
                // Deleting first keeps entries that were dropped from memory from staying in the
                // store.
                RecordStore.deleteRecordStore(BrowserCacheStore.storeNames[n]);
            }
            catch (RecordStoreNotFoundException ex) {
                // Nothing stored yet, so there is nothing to delete.
            }
            open = RecordStore.openRecordStore(BrowserCacheStore.storeNames[n], true);
            final Enumeration<String> keys = BrowserCacheStore.tables[n].keys();
            while (keys.hasMoreElements()) {
                final String key = keys.nextElement();
                final Hashtable<Object, String> entries;
                if ((entries = (Hashtable<Object, String>) BrowserCacheStore.tables[n].get(key)) == null) {
                    continue;
                }
                final Enumeration<Object> names = entries.keys();
                while (names.hasMoreElements()) {
                    final String name = (String) names.nextElement();
                    final String value = entries.get(name);
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeUTF(key);
                    dataOutputStream.writeUTF(name);
                    dataOutputStream.writeUTF(value);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    open.addRecord(byteArray, 0, byteArray.length);
                }
            }
            open.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            closeAfterError(open);
        }
    }
    
    /**
     * Empties the table in memory only; the store is emptied when flushTable next runs.
     */
    private static void resetTable(final int n) {
        if (!BrowserCacheStore.storeEnabled[n]) {
            return;
        }
        BrowserCacheStore.tables[n] = new Hashtable();
    }
    
    /**
     * Closes a store that a failed read or write left open, so that it can be deleted later.
     */
    private static void closeAfterError(final RecordStore store) {
        if (store == null) {
            return;
        }
        try {
            store.closeRecordStore();
        }
        catch (Exception ex) {
            // Already closed.
        }
    }
}
