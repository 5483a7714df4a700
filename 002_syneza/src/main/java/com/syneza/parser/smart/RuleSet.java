/*
 * Declares the RuleSet type that SmartParser passes through filtering, matching and feature
 * extraction; it has no members.
 */
package com.syneza.parser.smart;

public class RuleSet {

}
