package com.syneza.deals.filter;

import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

/**
 * Replaces every character of the wrapped text that is not a letter or digit with a space, keeping
 * the length. It edits the TextWrapper in place, ignores output and always passes.
 */
public class AlphanumericFilter extends Filter {

    public AlphanumericFilter(String name) {
        super(name);
    }

    @Override
    public boolean process(Object input, Object output, FilterStackStatus status) {
        TextWrapper tw = (TextWrapper)input;
        char[] ca = tw.text.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            char c = ca[i];
            if (!Character.isLetterOrDigit(c)) {
                ca[i] = ' ';
            }
        }
        tw.text = new String(ca);
        return true;
    }
}
