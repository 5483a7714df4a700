package com.syneza.parser;

/**
 * List of features to extract values from text.
 * 
 */
public enum Feature {

    /**
     * The numeric price of the product or service.
     */
    PRICE(ValueType.DECIMAL),

    /**
     * The original (prior discount) price of the product.
     */
    ORIGINAL_PRICE(ValueType.DECIMAL),

    /**
     * The discounted price.
     */
    DISCOUNT_PRICE(ValueType.DECIMAL),

    /**
     * The numeric discount, for example, $5 off or Save up to $5 would be 5 as
     * the Feature.DISCOUNT_VALUE.
     */
    DISCOUNT_VALUE(ValueType.DECIMAL),

    /**
     * The shipping price.
     */
    SHIPPING_PRICE(ValueType.DECIMAL),

    /**
     * The percentage discount, for example, Save up to 30% would be
     * 30 as the Feature.DISCOUNT.
     */
    DISCOUNT(ValueType.INTEGER),

    /**
     * The maximum percentage discount, for example, from 10%-20% off saving up
     * to 20% Feature.MAX_DISCOUNT would be 20.
     */
    MAX_DISCOUNT(ValueType.INTEGER),

    /**
     * The minimum percentage discount, for example, from 10%-20% off
     * Feature.MIN_DISCOUNT would be 10.
     */
    MIN_DISCOUNT(ValueType.INTEGER),

    /**
     * The currency symbol, for example USD or GBP.
     */
    CURRENCY(ValueType.STRING),

    /**
     * The date the offer or service starts.
     */
    OFFER_START_DATE(ValueType.DATE),

    /**
     * The date the offer or service ends.
     */
    OFFER_EXPIRE_DATE(ValueType.DATE),

    /**
     * The minimum order price for discount to be applied.
     */
    MIN_ORDER_FOR_DISCOUNT(ValueType.DECIMAL),

    /**
     * The minimum order price for free shipping is qualified.
     */
    MIN_ORDER_FOR_FREE_SHIPPING(ValueType.DECIMAL),
    ;

    /**
     * Fixed per constant: money amounts are DECIMAL, percentages INTEGER, CURRENCY is STRING and
     * offer dates are DATE.
     */
    private final ValueType valueType;

    private Feature(ValueType valueType) {
        this.valueType = valueType;
    }

    /**
     * Never null, since every constant passes a ValueType.
     */
    public ValueType getValueType() {
        return valueType;
    }
}
