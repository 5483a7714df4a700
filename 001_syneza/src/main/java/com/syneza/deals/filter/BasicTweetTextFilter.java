/*
 * Accepts a status update, given as a map with a "text" entry, only when its lowercased text has
 * no '@' and contains an http or https link. It must also show either a dollar price not ending in
 * k, b or m, or a digit followed by a percent sign. Each decision is recorded on the status
 * object.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasicTweetTextFilter extends Filter {

    public BasicTweetTextFilter(String name) {
        super(name);
    }

    @Override
    public boolean process(Object input, Object output, FilterStackStatus status) {
        HashMap<String,String> statusUpdateObj = (HashMap<String,String>)input;
        // A map without a "text" entry makes this throw NullPointerException.
        String text = statusUpdateObj.get("text").toLowerCase();

        status.addStatus("Saw text: "+text);

        // Any '@' anywhere in the text rejects it, not only one at the start.
        if(text.indexOf("@") > -1) {
            status.addStatus("Rejecting because is @ reply");
            return false;
        }

        // does it contain http?
        Pattern pattern = Pattern.compile("https?://([-\\w\\.]+)+(:\\d+)?(/([\\w/_\\.]*(\\?\\S+)?)?)?");
        Matcher m = pattern.matcher(text);

        if(!m.find()) {
            status.addStatus("Rejecting because no url");
            return false;
        }

        // Only the first dollar match is judged: "$1,299.99" ends in '9' and counts, while "$2.5m"
        // ends in 'm' and does not, even if a valid price follows later.
        pattern = Pattern.compile("\\$[0-9|,]*[\\.]*[0-9]+[k|b|m]*");
        m = pattern.matcher(text);

        // prices ending in k, b or m are not counted as valid
        String kbm = "kbm";
        boolean hasValidPrice = false;
        String price = null, priceLastChar = null;
        if(m.find()) {
            price = m.group();
            priceLastChar = price.substring(price.length()-1, price.length());
            if(kbm.indexOf(priceLastChar) == -1) {
                hasValidPrice = true;
            }
        }

        // Spaces may sit between the digit and the sign, so "50 %" counts as a percent.
        pattern = Pattern.compile("[0-9]( )*%");
        m = pattern.matcher(text);
        boolean hasPercent = m.find();

        boolean rc = hasValidPrice || hasPercent;
        if(!rc) {
            status.addStatus("Rejecting because contains neither valid price nor percent");
            return rc;
        }

        status.addStatus("Accepting");

        return rc;
    }

}
