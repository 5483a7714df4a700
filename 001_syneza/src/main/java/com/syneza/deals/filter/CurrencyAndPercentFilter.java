/*
 * Rejects plain-text input that contains a pound sign. It then passes the input only if it has a
 * dollar sign directly followed by a digit from 1 to 9, or a digit followed by optional spaces and
 * a percent sign. Rejections are also printed to standard output.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyAndPercentFilter extends Filter {

    public CurrencyAndPercentFilter(String name) {
        super(name);
    }

    @Override
    public boolean process(Object input, Object output, FilterStackStatus status) {
        String text = (String)input;

        int poundPos = text.indexOf("\u00A3");

        boolean currencyOk = poundPos == -1;

        status.addStatus("CurrencyFilter: "+currencyOk+" for "+text);

        if(!currencyOk) {
            System.out.println("!!! CurrencyAndPercentFilter found pound, filtering out "+text);
            return false;
        }

        // The first digit after the dollar sign must be nonzero, so "$0.99" alone is not a price
        // while "$10" is.
        Pattern pattern = Pattern.compile("\\$[1-9]");
        Matcher m       = pattern.matcher(text);

        boolean hasPrice = m.find();

        pattern = Pattern.compile("[0-9]( )*%");
        m = pattern.matcher(text);

        boolean hasPercent = m.find();

        if(hasPrice || hasPercent) {
            // we're good
        }
        else {
            System.out.println("!!! CurrencyAndPercentFilter found neither price nor percent, filtering out "+text);
            return false;
        }

        return true;
    }
}
