package com.syneza.shared.classifier;

import com.syneza.shared.classifier.filter.CatThresholdFilter;
import com.syneza.shared.classifier.filter.CategoryFromFilter;
import com.syneza.shared.classifier.filter.CategoryInteractionFilter;
import com.syneza.shared.classifier.filter.DisagreementFilter;
import com.syneza.shared.classifier.filter.RulesFilter;
import com.syneza.shared.classifier.filter.SiteFilter;
import com.syneza.shared.classifier.filter.UserScreenNameFilter;
import com.syneza.shared.classifier.filter.VilouxPostFilter;
import com.syneza.shared.filter.FilterStack;
import com.syneza.shared.filter.FilterStackStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Combines local rule filters with the remote classifier. Rules on the whole status update run
 * first. Only when they report Util.CAT_UNRECOGNIZED is the text sent to the classifier, and that
 * result then passes through the post-classification filters.
 */
public class HybridClassifier {
    
    /**
     * Holder passed to the post-classification filters. They work on the cats list in place, and
     * postProcess reads the result back from that same list.
     */
    public static class CategorizedTweet {
        public HashMap<String, Object> statusUpdateObj;
        public ArrayList<Category> cats;
        public CategorizedTweet() {}
        public CategorizedTweet(HashMap<String, Object> statusUpdateObj, ArrayList<Category> cats){
            this.statusUpdateObj = statusUpdateObj;
            this.cats = cats;
        }
    }

            
    public ClassifierClient client = null;
    
    private Logger logger = Logger.getLogger(HybridClassifier.class);
    
    // FilterStacks
    protected FilterStack preFs = null;   // FilterStack for the pre-classification step
    protected FilterStack postFs = null;  // FilterStack for the post-classification step
     
    /**
     * Filter construction errors propagate from init. In ClassifierClient they are only logged.
     */
    public HybridClassifier() throws IOException {
        client = new ClassifierClient(null,-1);
        init();
    }
    
    public HybridClassifier(String host, int port) throws IOException {
        client = new ClassifierClient(host, port);
        init();
    }
    
    public ClassifierClient getClient() {
        return client;
    }

    /**
     * getHost and getPort delegate to the client, so they follow a replaced client.
     */
    public void setClient(ClassifierClient client) {
        this.client = client;
    }
    
    protected void init() throws IOException {
        // Create the FilterStack that applies the rules to the pre-classification step.
        preFs = new FilterStack("preClassify");
        
        // Add a filter that will map user screen names to explicit categories
        preFs.addFilter(new UserScreenNameFilter("UserScreenNameFilter"));
        
        // Add a filter that will map by shop site(s)
        preFs.addFilter(new SiteFilter("SiteFilter"));
        
        // Add a filter that will apply all rules
        preFs.addFilter(new RulesFilter("RulesFilter"));
        
        
        
        
        // Create the FilterStack that applies the rules to the post-classification step.
        postFs = new FilterStack("postClassify");
        
        // Add a filter that will post-process the classifier's categories
        postFs.addFilter(new VilouxPostFilter("VilouxPostFilter"));
        
        // Add a filter that will handle disagreeing categories
        postFs.addFilter(new DisagreementFilter("DisagreementFilter"));
        
        // Add a filter that will apply rules regarding combinations of categories
        postFs.addFilter(new CategoryInteractionFilter("CategoryInteractionFilter"));
        
        // Add a filter that will apply category threshold rules.
        postFs.addFilter(new CatThresholdFilter("CatThresholdFilter"));
        
    }
    
    /**
     * Always returns a one-element array with probability 1.0. classify treats the name
     * Util.CAT_UNRECOGNIZED as no match.
     */
    public Category[] preClassify(HashMap<String, Object> statusUpdateObj) {
        Category[] catArr = new Category[1];
        CategoryFromFilter c = new CategoryFromFilter();
        FilterStackStatus fsStatus = preFs.run(statusUpdateObj, c);
        logger.debug(fsStatus.getStatuses());
        catArr[0] = new Category(c.name, 1.0);
        return catArr;
    }
    
    public Category[] classify(HashMap<String, Object> statusUpdateObj) {
        return classify(statusUpdateObj, false);
    }
    
    public Category[] classify(HashMap<String, Object> statusUpdateObj, boolean allowShortText) {
        logger.debug("classify(): " + statusUpdateObj.get("text"));
        
        Category[] catArr = preClassify(statusUpdateObj);
        
        // If no match at this stage, send it to individual classifiers.
        if ( catArr == null || catArr[0].name.equals(Util.CAT_UNRECOGNIZED)) {
            
            try {
                // The client runs its own text-only pre-classification stack. A hard-coded match
                // comes back as one category with probability 1.0 and still goes through
                // postProcess.
                catArr = client.classify((String)statusUpdateObj.get("text"), allowShortText);
            } catch (IOException e) {
                logger.error("Error invoking ClassifierClient.classify()", e);
                // Callers must handle a null result when the classifier request fails.
                return null;
            }
            
            // Apply the post-classification filters.
            catArr = postProcess(statusUpdateObj, catArr);
        }
        // A pre-classification match is returned as is, without post-processing.
        return catArr;
    }
    
    private Category[] postProcess(HashMap<String, Object> statusUpdateObj, Category[] catArr) {
        
        // Create ArrayList for category list reference
        ArrayList<Category> cats = new ArrayList<Category>();
        // Copies into a list because the filters may add, remove or reorder categories. The array
        // is rebuilt from the list's final size.
        for ( int i=0; i<catArr.length; i++ ) {
            cats.add(catArr[i]);    
        }
        // Create CategorizedTweet holder
        CategorizedTweet ct = new CategorizedTweet(statusUpdateObj, cats);
        
        // Post-classify
        FilterStackStatus fsStatus = postFs.run(ct, null);
        logger.debug(fsStatus.getStatuses());
        
        // Put result(s) into a Category array.
        catArr = new Category[cats.size()];
        for ( int i=0; i<catArr.length; i++ ) {
            catArr[i] = cats.get(i);    
        }
        
        return catArr;

    }
    
    public String getHost() {
        return client.getHost();
    }

    public int getPort() {
        return client.getPort();
    }

    
    
    // Simple main runner
    public static void main(String[] args) throws IOException {
        // json-simple's JSONObject is a HashMap, so it can be passed as the status update.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("userScreenName", "sampleShopUser");
        jsonObj.put("longUrl", "http://www.shop.example/action/apiVisitRetailer?id=153694882&pid=PLACEHOLDER_PID&sc=1");
        jsonObj.put("text", "Discounted ebook for you");
        HybridClassifier hc = new HybridClassifier();
        Category[] catArr = hc.preClassify(jsonObj);
        if ( catArr.length > 0 ) {
            System.out.println("preClassify(): " + catArr[0]);
        }
        
        jsonObj.put("text", "vacation");
        catArr = hc.classify(jsonObj, true);
        if ( catArr == null ) {
            System.out.println("classify() failed: no answer from the classifier service");
        } else if ( catArr.length > 0 ) {
            System.out.println("classify(): " + catArr[0]);
        }         
    }
}
