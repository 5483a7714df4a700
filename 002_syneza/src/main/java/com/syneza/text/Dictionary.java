/*
 * Keeps a two-way mapping between integer ids and string values in two TreeMaps that getKey and
 * read update together, plus maxId, the highest id seen. Ids come either from getKey with create,
 * which numbers new values upward from maxId, or from read, which loads explicit ids from a
 * tab-separated UTF-8 stream. write emits the same format in ascending id order, and load and save
 * wrap read and write around a file.
 */
package com.syneza.text;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * For mapping Strings to some IDs, consistently.
 */
public class Dictionary {

    private Map<Integer, String> id2value = new TreeMap<Integer, String>();
    private Map<String, Integer> value2id = new TreeMap<String, Integer>();

    /**
     * Highest id assigned or loaded; it starts at 0, so the first created id is 1.
     */
    private int maxId = 0;

    public Dictionary() {
    }

    /**
     * Lookup only: an unknown value gives null and nothing is added.
     */
    public Integer getKey(String value) {
        return this.getKey(value, false);
    }

    /**
     * With create, a new value gets maxId + 1 and is stored in both maps, so repeated lookups of it
     * return the same id. Without create, an unknown value gives null.
     */
    public Integer getKey(String value, boolean create) {
        // The value must not be null, because a TreeMap lookup throws NullPointerException for a
        // null key.
        Integer id = value2id.get(value);
        if (id == null && create) {
            maxId++;
            id = maxId;
            id2value.put(id, value);
            value2id.put(value, id);
        }
        return id;
    }

    public String getValue(Integer key) {
        return id2value.get(key);
    }

    public int getMaxId() {
        return maxId;
    }

    public int size() {
        // Counts entries by id, which can be lower than maxId when ids are sparse: loaded ids 3
        // and 7 give size 2 and maxId 7.
        return id2value.size();
    }

    public void clear() {
        // maxId is left as it is, so values created after clear still get ids above the old
        // maximum.
        id2value.clear();
        value2id.clear();
    }

    public Collection<Integer> getKeys() {
        // These views follow ascending id order and reflect later changes to the dictionary.
        return id2value.keySet();
    }

    public Collection<String> getValues() {
        return id2value.values();
    }

    public Map<Integer, String> getMap() {
        // Both maps are returned live; changing one bypasses maxId and leaves the other map
        // unchanged.
        return id2value;
    }

    public Map<String, Integer> getInverseMap() {
        return value2id;
    }

    /**
     *  Reads the dictionary from a TAB-separated file, where each line contains:
     *  ID	VALUE
     */
    public void read(InputStream in) throws IOException {
        // Entries are merged into the current maps rather than replacing them.
        BufferedReader rin = new BufferedReader(new InputStreamReader(in, "UTF-8"), 32768);
        String line = null;
        int curLineNr = 0;
        while ((line = rin.readLine()) != null) {
            curLineNr++;
            // Only the first tab splits the line, so the value may itself contain tabs: a line of
            // 5, tab, A, tab, B maps id 5 to A-tab-B.
            int delimiterPos = line.indexOf('\t');
            if (delimiterPos == -1) {
                throw new IOException("Can't find delimiter on line " + curLineNr + ": " + line.substring(0, Math.min(50, line.length())));
            }
            String strId = line.substring(0, delimiterPos);
            String value = line.substring(delimiterPos + 1);

            // Parse & validate
            Integer id = null;
            try {
                // The id text is parsed as it stands, so surrounding spaces or a non-numeric id
                // raise IOException with the line number.
                id = new Integer(strId);
            } catch (NumberFormatException nfe) {
                throw new IOException("Invalid id on line " + curLineNr + ": " + strId);
            }

            // A value already present, from an earlier line or an earlier read, raises IOException
            // naming both ids.
            Integer prevId = value2id.get(value);
            if (prevId != null) {
                throw new IOException("Duplicate IDs (" + prevId + " and " + id + ") for value '" + value + "'");
            }
            id2value.put(id, value);
            value2id.put(value, id);

            // Tracking the largest id keeps later getKey(value, true) calls from reusing loaded
            // ids: loading ids 3 and 7 makes the next created id 8.
            if (id > maxId) {
                maxId = id;
            }
        }
        // Closing the reader also closes the caller's stream. When an exception is thrown first,
        // the stream is left for the caller to close, as load does in its finally block.
        rin.close();
    }

    /**
     * Writes the dictionary to a TAB-separated file, where each line contains:
     *  ID	VALUE
     */
    public void write(OutputStream out) throws IOException {
        BufferedWriter wout = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
        // TreeMap order writes the lines by ascending id, in the format read accepts.
        for (Map.Entry<Integer, String> entry : id2value.entrySet()) {
            wout.write(entry.getKey().toString());
            wout.write('\t');
            wout.write(entry.getValue());
            wout.newLine();
        }
        // Closing flushes the buffer and closes the given stream.
        wout.close();
    }

    public void save(File file) throws IOException {
        // write() closes the file stream when it finishes; the finally closes it when write fails.
        OutputStream out = new FileOutputStream(file);
        try {
            write(out);
        } finally {
            out.close();
        }
    }

    public static Dictionary load(File file) throws IOException {
        // Always starts from an empty dictionary, so the result holds only the file's entries.
        Dictionary dict = new Dictionary();
        InputStream in = new FileInputStream(file);
        try {
            dict.read(in);
        } finally {
            in.close();
        }
        return dict;
    }

}
