/*
 * Passes plain-text input only when Lang.getStatusUrls finds at least one URL in it. The verdict
 * is logged on the status object, and rejections are also printed.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.lang.Lang;

import java.util.ArrayList;

public class HasUrlFilter extends Filter {

    public HasUrlFilter(String name) {
        super(name);
    }

    @Override
    public boolean process(Object input, Object output, FilterStackStatus status) {
        String text = (String)input;

        ArrayList<String> urls = Lang.getStatusUrls(text);

        boolean hasUrl = urls.size() > 0;

        status.addStatus("hasUrl: "+hasUrl+" for "+text);

        if(!hasUrl) {
            System.out.println("!!! HasUrlFilter filtering out "+text);
        }

        return hasUrl;
    }
}
