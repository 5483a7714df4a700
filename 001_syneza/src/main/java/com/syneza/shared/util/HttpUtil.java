package com.syneza.shared.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class HttpUtil {
    /**
     * GETs the URL and parses its body as a JSON object. A failed request, an error status or a
     * body that is not a JSON object throws IOException.
     */
    public static JSONObject fetchPageAsJsonObj(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            try (Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                Object parsed = new JSONParser().parse(in);
                if (!(parsed instanceof JSONObject)) {
                    throw new IOException("Not a JSON object from " + url);
                }
                return (JSONObject) parsed;
            } catch (ParseException e) {
                throw new IOException("Bad JSON from " + url + ": " + e, e);
            }
        } finally {
            conn.disconnect();
        }
    }
}
