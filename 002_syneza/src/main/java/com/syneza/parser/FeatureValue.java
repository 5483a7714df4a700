/*
 * Holds one extracted value paired with its ValueType, built through typed constructors and read
 * back through getters that convert where they can. Equality compares the type first and then the
 * value, so the same number stored as INTEGER and as DECIMAL is not equal.
 */
package com.syneza.parser;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An extracted value from text for relevant feature.
 * 
 */
public class FeatureValue {

    private ValueType type;
    private Object value;

    public FeatureValue(Integer i) {
        this(ValueType.INTEGER, i);
    }

    public FeatureValue(BigDecimal d) {
        this(ValueType.DECIMAL, d);
    }

    public FeatureValue(Date d) {
        this(ValueType.DATE, d);
    }

    public FeatureValue(String s) {
        this(ValueType.STRING, s);
    }

    public FeatureValue(ValueType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public boolean hasType(ValueType type) {
        return this.type.equals(type);
    }

    public ValueType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return String.valueOf(value);
    }

    /**
     * Values that are not a BigDecimal are parsed from their string form, so an Integer 30 gives
     * the decimal 30.
     */
    public BigDecimal getDecimalValue() {
        return ((value instanceof BigDecimal) ? (BigDecimal) value : new BigDecimal(getStringValue()));
    }

    /**
     * Values that are not an Integer go through getDecimalValue and are truncated toward zero, for
     * example BigDecimal 20.5 gives 20.
     */
    public Integer getIntegerValue() {
        return ((value instanceof Integer) ? ((Integer) value).intValue() : getDecimalValue().intValue());
    }

    public Date getDateValue() {
        return (Date) value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FeatureValue)) {
            return false;
        }

        FeatureValue that = (FeatureValue) o;
        if (!this.type.equals(that.type)) {
            return false;
        }

        // Entered when both values are non-null or both are null; one null against a non-null
        // value falls through to false.
        if (this.value != null && that.value != null || this.value == that.value) {
            return this.value == that.value || this.value.equals(that.value);
        }

        return false;
    }
}
