/*
 * Declares a phrase type that holds its tokens in a private string array.
 */
package com.syneza.parser.smart;

public class Phrase {

    private String[] tokens;

}
