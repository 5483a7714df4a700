package com.syneza.shared.classifier;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    public static final String CAT_UNRECOGNIZED = "/Unrecognized";

    // Some top-level categories we care about for classification at this time.
    public static final String CAT_HOME_AND_FAMILY = "/Home & Family";
    public static final String CAT_HEALTH_AND_BEAUTY = "/Health & Beauty";
    public static final String CAT_CLOTHING_AND_FASHION = "/Clothing & Fashion";
    public static final String CAT_TRAVEL_AND_ENTERTAINMENT = "/Travel & Entertainment";
    public static final String CAT_AUTO_AND_TOOLS = "/Auto & Tools";
    public static final String CAT_ELECTRONICS = "/Electronics";

    /**
     * Given a category string such as /Beauty/Hair Care, return the representation
     * used by an index.
     * 
     * @param cat the category string to convert.
     * @return the string converted to an Index-friendly representation.
     */
    public static String convertCategoryToIndexFormat(String cat) {
        // Spaces become underscores first so that the only spaces in the result are level
        // separators. Each "/" becomes " N/", with N its depth: "/Beauty/Hair Care" gives "
        // 0/Beauty 1/Hair_Care", which is trimmed to "0/Beauty 1/Hair_Care".
        cat = cat.replace(" ", "_");
        // Add depth prefix
        Pattern pattern = Pattern.compile("/");
        Matcher matcher = pattern.matcher(cat);
        int level = 0;
        StringBuffer output = new StringBuffer(cat.length() * 2); // 2 is arbitrary.
        while (matcher.find()) {
            matcher.appendReplacement(output, " " + level + "/");
            level++;
        }
        matcher.appendTail(output);
        return output.toString().trim();
    }
    
    /**
     * An empty array yields "[]". The result is JSON only as far as each Category.toString is.
     */
    public static String categoryArrayToJsonString(Category[] cats) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for ( int i=0; i<cats.length; i++ ) {
            sb.append(cats[i].toString());
            if ( i < (cats.length - 1) ) {
                sb.append(",");   
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * This method will convert the given category to that used on the site.  If no
     * conversion, simply return category passed in.
     * 
     * @param cat is the category to convert.
     * @return the site's category.
     */
    public static String convertCategoryToWebsiteTaxonomy(String cat) {
        // Pipes surround every name so that indexOf matches whole names only: "|Shoes|" matches
        // but "|Shoe|" does not.
        String homeAndFamily = "|Baby Products|Home & Garden|Furniture & Decor|Kitchen & Dining|Musical Instruments|Any Pet|Toys & Games|";
        String healthAndBeauty = "|Beauty|Health & Personal Care|";
        String clothingAndFashion = "|Clothing|Jewelry|Shoes|Watches|";
        String travelAndEntertainment = "|Travel|Entertainment|";
        String autoAndTools = "|Automotive|Tools & Home Improvement|";
        String electronics = "|Cell Phones with Service|Wireless Accessories|Video Games|";
        
        // Normalize the garbled spelling of Decor
        cat = cat.replace("D?cor", "Decor");
        
        // The input must start with "/" followed by a first level. levels[0] is then the empty
        // string before the slash, and input without that shape leaves no levels[1].
        String[] levels = cat.split("/");
        String topLevel = "|" + levels[1] + "|";
        
        // The first matching group wins, and unmatched names are returned unchanged. For example,
        // "/Beauty/Hair Care" becomes "/Health & Beauty/Beauty/Hair Care".
        if (homeAndFamily.indexOf(topLevel) > -1) {
            cat = CAT_HOME_AND_FAMILY + cat;
        } else if (healthAndBeauty.indexOf(topLevel) > -1) {
            cat = CAT_HEALTH_AND_BEAUTY + cat;
        } else if (clothingAndFashion.indexOf(topLevel) > -1) {
            cat = CAT_CLOTHING_AND_FASHION + cat;
        } else if (travelAndEntertainment.indexOf(topLevel) > -1) {
            cat = CAT_TRAVEL_AND_ENTERTAINMENT + cat;
        } else if (autoAndTools.indexOf(topLevel) > -1) {
            cat = CAT_AUTO_AND_TOOLS + cat;
        } else if (electronics.indexOf(topLevel) > -1) {
            cat = CAT_ELECTRONICS + cat;
        } 
       
        return cat;
    }
}
