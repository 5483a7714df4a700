/*
 * Declares a graph of tokens in which each Node holds a token and arrays of its next and previous
 * nodes. SmartParser constructs one from each token sequence.
 */
package com.syneza.parser.smart;

public class TokenGraph {

    public static class Node {

        private Token token;
        private Node[] next;
        private Node[] prev;

        public Token getToken() {
            return this.token;
        }

        /**
         * Returns the array field itself, not a copy.
         */
        public Node[] getNextNodes() {
            return this.next;
        }

        public Node[] getPrevNodes() {
            return this.prev;
        }

    }

    public TokenGraph(TokenSequence ts) {
    }
    
    public TokenSequence[] getTokenSequences() {
        return null;
    }

}
