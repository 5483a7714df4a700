/*
 * Lists the tag kinds that key each Token's EnumMap; their declaration order fixes the iteration
 * order.
 */
package com.syneza.parser.smart;

public enum TokenTag {
    NUMBER
}
