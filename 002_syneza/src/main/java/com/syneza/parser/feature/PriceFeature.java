/*
 * Holds a currency string that callers can read through its getter; the class has no setter.
 */
package com.syneza.parser.feature;

public class PriceFeature
{
    private String currency;

    public String getCurrency()
    {
        return currency;
    }
}
