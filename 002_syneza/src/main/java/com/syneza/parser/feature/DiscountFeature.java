/*
 * Declares an empty feature type that has no state and only a no-argument constructor.
 */
package com.syneza.parser.feature;

public class DiscountFeature
{
    public DiscountFeature()
    {
    }
}
