package com.syneza.shared.classifier;

import com.syneza.shared.classifier.filter.CategoryFromFilter;
import com.syneza.shared.classifier.filter.HardCategoryMappingFilter;
import com.syneza.shared.filter.FilterStack;
import com.syneza.shared.util.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Client for the remote classifier HTTP API. A pre-classification filter stack gets the first
 * chance to assign a category before any request is sent.
 */
public class ClassifierClient {
    
    protected String host;
    
    protected int port;
    
    // FilterStack for the pre-classification step
    protected FilterStack preFs = null;   
    
    private final static String DEFAULT_HOST = "http://classifier-host.example";
    
    private final static int DEFAULT_PORT = 8901;
    
    private Logger logger = Logger.getLogger(ClassifierClient.class);
    
    /**
     * Creates a new client instance.  Host or port can be specified explicitly.  
     * Otherwise, a default host or port will be used instead.
     * 
     * @param host the classifier server to send classifications requests to.
     * @param port the port number of the classifier's API.
     */
    public ClassifierClient(String host, int port) {
        // A null host falls back to the system property, then to DEFAULT_HOST. An empty string is
        // kept as given.
        this.host = host;
        if ( this.host == null ) {
            this.host = System.getProperty("com.syneza.shared.classifier.ClassifierClient.host");
            if ( this.host == null ) {
                this.host = DEFAULT_HOST;
            }
        }
        this.port = port;
        // -1 means no port was given. Any other value, including 0, is used as is.
        if ( this.port == -1 ) {
            String portStr = System.getProperty("com.syneza.shared.classifier.ClassifierClient.port");
            if ( portStr != null ) {
                try {
                    this.port = Integer.parseInt(portStr);
                } catch ( NumberFormatException nfe ) {
                    // An unparsable property leaves port at -1, so the check below still applies
                    // the default.
                    logger.error("Invalid port setting of " + portStr + " read from sysem property.");
                }
            }            
            if ( this.port == -1 ) {
                this.port = DEFAULT_PORT;
            }
        }
        logger.debug("ClassifierClient using host " + this.host);
        logger.debug("ClassifierClient using port " + this.port);
        
        // Create the FilterStack that applies the rules to the pre-classification step.
        preFs = new FilterStack("preClassify");
        
        // Add a filter that will map hard coded category mappings
        try {
            // If the filter cannot be built, the error is only logged and the stack runs without
            // it.
            preFs.addFilter(new HardCategoryMappingFilter("HardCategoryMappingFilter"));
        } catch ( IOException ioe ) {
            logger.error("Exception creating filter.", ioe);
        }
    }

    /**
     * Returns the categories and probabilities for the given text.
     * 
     * @param text the text to classify.
     * @return an array of Category objects.
     * @throws IOException
     */
    public Category[] classify(String text) throws IOException {
        return classify(text, false);
    }
    
    public Category[] classify(String text, boolean allowShortText) throws IOException {
        return classify(text, allowShortText, "boostTagCategories");
    }
    
    /**
     * Returns the categories and probabilities for the given text.
     * 
     * @param text the text to classify.
     * @param allowShortText whether to allow short text.
     * @param mode the classifier mode.
     * @return an array of Category objects.
     * @throws IOException
     */
    public Category[] classify(String text, boolean allowShortText, String mode) throws IOException {
        // Null or blank text returns an empty array without sending any request.
        if ( text == null || text.trim().isEmpty() ) {
            return new Category[0];
        }

        Category[] categories = null;
        
        // FIRST, Pre-classification rules based on hard coded rules, etc.       
        CategoryFromFilter c = new CategoryFromFilter();
        preFs.run(text, c);
        // A null name means no pre-classification rule matched. Otherwise the request is skipped
        // and the rule's category is the single result, with probability 1.0.
        if ( c.name == null ) {
            // Second, Get the category from the classifier.
            JSONObject result = HttpUtil.fetchPageAsJsonObj(composeClassifyUrl(text, allowShortText, mode));
            // The response must hold a "categories" array. json-simple parses whole numbers as
            // Long, so each probability must arrive with a fractional part for the Double cast to
            // hold.
            JSONArray arr = (JSONArray) result.get("categories");  
            categories = new Category[arr.size()];
            for ( int i=0; i<arr.size(); i++ ) {
                JSONObject jsonCatObj = (JSONObject) arr.get(i);
                String categoryName = (String) jsonCatObj.get("category");
                double probability = (Double) jsonCatObj.get("probability");
                
                // Map the classifier's category to the site's taxonomy.
                categoryName = Util.convertCategoryToWebsiteTaxonomy(categoryName);
                categories[i] = new Category(categoryName, probability);
            }    
        } else {
            categories = new Category[1];
            categories[0] = new Category(c.name, 1.0);
        }
        
        return categories;
    }
    
    private String composeClassifyUrl(String text, boolean allowShortText, String mode) {
        String path = "/1/classifier/get?text=";
        String rc = null;
        try {
            rc = host + ":" + port + path + URLEncoder.encode(text, "utf8");  
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logger.error(e);
        }
        if ( allowShortText ) {
            rc += "&ast=y";
        }
        // mode is appended unencoded, so it must already be URL-safe.
        rc += "&mode=" + mode;
        return rc;
    }
    
    /**
     * Returns the classifier server handling the classification service.
     * 
     * @return the classifier server host.
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the classifier server host.
     * 
     * @param host the classifier server host.
     */
    public void setHost(String host) {
        // Host and port are read on every request, so the setters take effect on the next classify
        // call. They do not apply the constructor's fallbacks.
        this.host = host;
    }

    /**
     * Returns the port of the classifier API.
     * 
     * @return is the port number.
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the port of the classifier API.
     * 
     * @param port is the port number.
     */
    public void setPort(int port) {
        this.port = port;
    }
    
    // Simple main runner
    public static void main(String[] args) throws IOException {
        ClassifierClient client = new ClassifierClient(null,-1);
        String text = "van";
        Category[] cats = client.classify(text, true);
        for ( Category cat : cats ) {
            System.out.println(cat);   
        }
    }
    
}
