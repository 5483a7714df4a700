/*
 * Parses a colon-separated path whose last segment may carry a dot selector. For example,
 * "a:b:item.sel" gives contextPath {a,b}, name "item" and selector "sel", while a single segment
 * leaves contextPath null. Equality and hashing use only the full path string.
 */
package com.syneza.parser.match;

import com.syneza.text.TextUtil;

import java.util.Arrays;
import java.util.StringTokenizer;

public class Target {
    private String name;
    private String selector;
    private String[] contextPath;
    private String fullPath;

    public Target(String fullPath) {
        this.fullPath = fullPath;
        String[] pathItems = TextUtil.split(fullPath, ":");
        // Only the first two dot-separated pieces are read; any further ones are ignored.
        StringTokenizer st = new StringTokenizer(pathItems[pathItems.length - 1], ".");
        name = st.nextToken();
        selector = st.hasMoreTokens() ? st.nextToken() : null;
        contextPath = pathItems.length > 1 ? Arrays.copyOfRange(pathItems, 0, pathItems.length - 1) : null;
    }

    /**
     * Leaves selector null and keeps the caller's array; the built full path never carries a
     * selector.
     */
    public Target(String[] contextPath, String name) {
        this.fullPath = TextUtil.concatenate(contextPath, ":") + ":" + name;
        this.contextPath = contextPath;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSelector() {
        return selector;
    }

    public String[] getContextPath() {
        return contextPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    /**
     * Targets built by different constructors are equal whenever their full path strings match.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Target other = (Target)obj;
        return this.getFullPath().equals(other.getFullPath());
    }

    @Override
    public int hashCode() {
        return this.getFullPath().hashCode();
    }

    public String toString() {
        return getFullPath();
    }
}
