/*
 * Consumes a run of one character from a pushback reader and returns the first different
 * character, pushed back so it is read next, or -1 at end of input.
 */
package com.syneza.util;

import java.io.IOException;
import java.io.PushbackReader;

public class IOUtil {
    public static int skipChars(PushbackReader in, char ch) throws IOException {
        int input;
        while((input = in.read()) != -1) {
            if(input != ch) {
                in.unread(input);
                break;
            }
        }
        return input;
    }

}
