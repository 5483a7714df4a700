/*
 * A trie keyed by token sequences, where each node holds the values stored at the path that
 * reaches it and a map from the next token to a child node. add(tokens, value) walks the path and
 * creates nodes as needed, getValues(tokens) looks up one exact path, and the findValues methods
 * collect values at every prefix along a walk. Both fields stay null until they are first needed.
 */
package com.syneza.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenLinkedStore<V> {
    private ArrayList<V>                         values       = null;
    private HashMap<String, TokenLinkedStore<V>> linkedstores = null;
    
    /**
     * Trims each values list and replaces the child map with a copy built from its current
     * entries, recursing through the whole trie.
     */
    public void compact() {
        if (values != null)
            values.trimToSize();
        if (linkedstores != null) {
            linkedstores = new HashMap<String, TokenLinkedStore<V>>(linkedstores);
            for (TokenLinkedStore<V> linkedstore : linkedstores.values()) {
                linkedstore.compact();
            }
        }
    }

    public void add(V value) {
        if (values == null) values = new ArrayList<V>();
        values.add(value);
    }

    /**
     * An empty token array stores the value on this node itself.
     */
    public void add(String tokens[], V value) {
        TokenLinkedStore<V> curStore = this;
        TokenLinkedStore<V> nextStore = null;
        for(String token : tokens) {
            nextStore = curStore.getLinkedStore(token);
            if(nextStore == null) {
                nextStore = new TokenLinkedStore<V>();
                curStore.add(token,nextStore);
            }
            curStore = nextStore;
        }
        curStore.add(value);
    }
    
    public void add(String token, TokenLinkedStore<V> linkedstore) {
        if(linkedstores == null) linkedstores = new HashMap<String, TokenLinkedStore<V>>();
        linkedstores.put(token, linkedstore);
    }
    
    /**
     * Returns the node's own list rather than a copy, or null if nothing was ever stored here.
     */
    public List<V> getValues() {
        return values;
    }
    
    public TokenLinkedStore<V> getLinkedStore(String token) {
        return linkedstores != null ? linkedstores.get(token) : null;
    }
    
    public TokenLinkedStore<V> getLinkedStore(String[] tokens) {
        TokenLinkedStore<V> curStore = this;
        for(String token : tokens) {
            curStore = curStore.getLinkedStore(token);
            if(curStore == null) return null;
        }
        return curStore;
    }
    
    /**
     * Counts the values on this node plus those on every descendant.
     */
    public int countValues() {
        int count = (values != null) ? values.size() : 0;
        if(linkedstores != null) {
            for(TokenLinkedStore<V> linkedstore : linkedstores.values()) 
                count += linkedstore.countValues();
        }
        return count;
    }
    
    public List<V> getValues(String[] tokens) {
        TokenLinkedStore<V> store = getLinkedStore(tokens);
        return store != null ? store.getValues() : null;
    }
    
    public List<V> findValuesByStart(String[] tokens) {
        return findValuesByStart(tokens, 0, null);
    }
    
    /**
     * Walks the tokens from startIdx and collects the values at each node reached, so shorter
     * matches come before longer ones. It stops at the first token with no child. positionMap maps
     * each value found to startIdx, and a later start overwrites an earlier one for the same
     * value.
     */
    private List<V> findValuesByStart(String[] tokens, int startIdx, Map<V,Integer> positionMap) {
        List<V> results = new ArrayList<V>();
        TokenLinkedStore<V> curStore = this;
        for(int i=startIdx;i<tokens.length;i++) {
            String token = tokens[i];
            curStore = curStore.getLinkedStore(token);
            if(curStore == null) break; 
            List<V> curStoreValues = curStore.getValues();
            if(curStoreValues != null) {
                results.addAll(curStoreValues);
                if(positionMap != null)
                    for(V value : curStoreValues) positionMap.put(value,startIdx);
            }
        }
        return results;
    }
    
    public List<V> findValuesByAnyTokenSubset(String[] tokens) {
        return findValuesByAnyTokenSubset(tokens, null);
    }
    
    /**
     * Runs the prefix walk from every start index, so it finds values whose path matches any
     * contiguous run of tokens. Example: with paths [new, york] to A and [york] to B, the tokens
     * [new, york] give A from start 0 and B from start 1.
     */
    public List<V> findValuesByAnyTokenSubset(String[] tokens, Map<V,Integer> positionMap) {
        List<V> results = new ArrayList<V>();
        for(int i=0;i<tokens.length;i++) {
            results.addAll(findValuesByStart(tokens, i, positionMap));
        }
        return results;
    }

}
