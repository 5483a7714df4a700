/*
 * Builds a PhraseFilter from a JSON configuration file that holds a category and a list of phrase
 * entries. filter is the token-sequence step that SmartParser chains after tagging. createInstance
 * reads and walks the whole configuration before it constructs the filter, and main runs it on a
 * fixed file name.
 */
package com.syneza.parser.smart;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PhraseFilter {

    public TokenSequence filter(TokenSequence ts) {
        return null;
    }

    public static PhraseFilter createInstance(String configFile) throws IOException, ParseException {
         JSONParser parser=new JSONParser();

         JSONObject config;
         // The reader is closed by try-with-resources even when parsing throws, and FileReader
         // decodes with the platform default charset.
         try (BufferedReader in = new BufferedReader(new FileReader(configFile), 65536)) {
             config = (JSONObject) parser.parse(in);
         }

         String category=(String) config.get("category");

         JSONArray phrases=(JSONArray) config.get("phrases");
         // Each entry is an array of an id (json-simple yields a Long), a canonical name and a
         // token list. A configuration without a phrases key throws NullPointerException here.
         for(int i=0; i<phrases.size(); i++) {
             JSONArray entry=(JSONArray) phrases.get(i);
             // An empty entry ends the loop, so no entry after it is read.
             if(entry.size()==0) break;

             int id=((Long) entry.get(0)).intValue();
             System.out.println(id);

             String canonicalName=(String) entry.get(1);
             System.out.println(canonicalName);

             JSONArray tokenList=(JSONArray) entry.get(2);
             // toArray throws ArrayStoreException if any token is not a string.
             String[] tokens=(String[]) tokenList.toArray(new String[tokenList.size()]);
         }

         PhraseFilter pf = new PhraseFilter();

         return pf;
    }

    public static void main(String[] args) throws Exception {

        // The file name is resolved against the working directory.
        PhraseFilter pf = createInstance("phrases-brands.json");

    }

}
