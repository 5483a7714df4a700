/*
 * A sorted, duplicate-free set of words that loads from and saves to UTF-8 text with one word per
 * line. Because it is a TreeSet, write emits words in the set's sort order, whatever order they
 * were read or added in.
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
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class WordSet extends TreeSet<String> {
    private static final long serialVersionUID = 1L;

    public WordSet() {
        super();
    }
    
    public WordSet(Collection<? extends String> c) {
        super(c);
    }

    public WordSet(SortedSet<String> s) {
        super(s);
    }
    
    public void read(InputStream in) throws IOException {
        read(in,false);
    }
    
    /**
     * Unless append is set, the set is emptied first. Each line is added as read, untrimmed, with
     * only empty lines skipped. The given stream is closed at the end.
     */
    public void read(InputStream in, boolean append) throws IOException {
        if(!append) this.clear();
        BufferedReader rin = new BufferedReader(new InputStreamReader(in, "UTF-8"), 32768);
        String line = null;
        while((line = rin.readLine()) != null) {
            if(line.length() > 0) add(line);
        }
        rin.close();
    }
    
    public void write(OutputStream out) throws IOException {
        BufferedWriter wout = new BufferedWriter(new OutputStreamWriter(out,"UTF-8"));
        Iterator<String> words = this.iterator();
        while(words.hasNext()) {
            wout.write(words.next());
            wout.newLine();
        }
        wout.close();
    }
    
    public void save(File file) throws IOException {
        write(new FileOutputStream(file));
    }
    
    /**
     * A static factory for a new set, separate from the instance read(InputStream) that fills an
     * existing one.
     */
    public static WordSet read(File file) throws IOException {
        WordSet wordlist = new WordSet();
        wordlist.read(new FileInputStream(file));
        return wordlist;
    }

}
