package com.syneza.shared.classifier;

import org.json.simple.JSONValue;

/**
 * A category name with the classifier's probability for it.
 */
public class Category {
    public String name;
    public double probability;

    public Category(String name, double probability) {
        this.name = name;
        this.probability = probability;
    }

    /**
     * JSON with the name first: {"name":"/A/B","probability":0.5}.
     */
    public String toString() {
        return "{\"name\":" + (name == null ? "null" : "\"" + JSONValue.escape(name) + "\"")
            + ",\"probability\":" + probability + "}";
    }
}
