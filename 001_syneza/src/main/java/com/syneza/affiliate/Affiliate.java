package com.syneza.affiliate;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Affiliate {
    
    /**
     * Group 1 spans "tag=" and its value up to the next '&' or the end of the string; the leading
     * '?' or '&' stays outside the group, so it survives the replacement.
     */
    protected static Pattern amazonPattern = Pattern.compile("[\\?&](tag=[^&]+)");
    
    protected static String amazonCode = "tag=AFFILIATE_TAG-20";
    
    public String putAffiliateCode(String url) {
        URL urlObj = null;
        
        // Any string that java.net.URL rejects comes back unchanged instead of throwing.
        try {
            urlObj = new URL(url);
        }
        catch(Exception e) {
            return url;
        }
        
        String hostName = urlObj.getHost();
        
        // Only this exact host string is rewritten; amazon.com without www, or any other host, is
        // returned as given.
        if(hostName.equals("www.amazon.com")) {
            url = putAmazonAffiliateCode(url);
        }
        
        return url;
    }
    
    protected String putAmazonAffiliateCode(String url) {
        Matcher m = null;
        
        m = amazonPattern.matcher(url);
        
        String finalUrl = "";
        
        if(m.find()) {
            // replace the existing tag value in place
            int start = m.start(1);
            int end   = m.end(1);
            
            // Example: "...?ie=UTF8&tag=OLD&x=1" becomes "...?ie=UTF8&tag=AFFILIATE_TAG-20&x=1".
            finalUrl = url.substring(0, start) + amazonCode + url.substring(end, url.length());
        }
        else {
            // Example: ".../dp/B001" has no '?', so it gets "?tag=AFFILIATE_TAG-20";
            // ".../dp/B001?ie=UTF8" gets "&tag=AFFILIATE_TAG-20" instead.
            if(url.indexOf("?") == -1) {
                finalUrl = url + "?" + amazonCode;
            }
            else {
                finalUrl = url + "&" + amazonCode;
            }
        }
        
        return finalUrl;
    }
    
    public static void main(String[] argv) {
        String url = new Affiliate().putAffiliateCode("http://www.amazon.com/Kids-Grain-Vintage-Genuine-Leather/dp/B00106CL2S/ref=pd_zg_rss_nr_a_1234356011_9?ie=UTF8&tag=EXISTING_TAG");
        System.out.println(url);
    }
}
