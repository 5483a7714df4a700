/*
 * Declares the Rule type, which has no fields or methods.
 */
package com.syneza.parser.smart;

public class Rule {

}
