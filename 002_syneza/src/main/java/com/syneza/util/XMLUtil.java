/*
 * Helpers over the W3C DOM API. They read attributes with a default or into a map, fetch
 * descendant elements by tag name under count checks, list direct child elements, and rewrite
 * attribute values through PatternUtil.resolveVariables. A broken count rule throws a
 * RuntimeException that names the tag and the parent element.
 */
package com.syneza.util;

import com.syneza.text.PatternUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {
    public static String getAttributeOrNull(Element root, String name) {
        return getAttribute(root,name,null);
    }
    
    /**
     * getAttributeNode is used so that a missing attribute returns defaultValue, while an
     * attribute present with an empty value returns "".
     */
    public static String getAttribute(Element root, String name, String defaultValue) {
        Attr attr = root.getAttributeNode(name);
        return (attr != null) ? attr.getValue() : defaultValue;
    }
    
    /**
     * A LinkedHashMap keeps the attributes in the order the DOM attribute map yields them.
     */
    public static Map<String,String> getAttributeMap(Element root) {
        return getAttributes(root,new LinkedHashMap<String,String>());
    }
    
    public static Map<String,String> getAttributes(Element root, Map<String,String> attributes) {
        NamedNodeMap xmlAttributes = root.getAttributes();
        for(int i=0;i<xmlAttributes.getLength();i++) {
            Node xmlAttribute = xmlAttributes.item(i);
            attributes.put(xmlAttribute.getNodeName(),xmlAttribute.getNodeValue());
        }
        return attributes;
    }
    
    /**
     * getElementsByTagName searches all descendants, not just children, so nested matches count
     * too. More than one match always throws, and zero matches throw only when mandatory;
     * otherwise null is returned.
     */
    public static Element getElementByTagName(Element root, String name, boolean mandatory) {
        String rootname = root.getNodeName();
        NodeList nodelist = root.getElementsByTagName(name);
        int nodecount = nodelist.getLength();
        if(nodecount > 1) throw new RuntimeException("Only one '"+name+"' element expected in element '" + rootname + "'");
        if(mandatory && nodecount != 1) throw new RuntimeException("Missing mandatory element '"+name+"' in element '" + rootname + "'");
        return (Element)((nodecount > 0) ? nodelist.item(0) : null);
    }
    
    /**
     * Accepts any number of descendant matches. Zero throws only when mandatory, and otherwise
     * gives an empty array.
     */
    public static Element[] getElementsByTagName(Element root, String name, boolean mandatory) {
        ArrayList<Element> elements = new ArrayList<Element>();
        String rootname = root.getNodeName();
        NodeList nodelist = root.getElementsByTagName(name);
        int nodecount = nodelist.getLength();
        if(mandatory && nodecount < 1) throw new RuntimeException("Missing mandatory element '"+name+"' in element '" + rootname + "'");
        for(int i=0;i<nodelist.getLength();i++) elements.add((Element)nodelist.item(i));
        return elements.toArray(new Element[elements.size()]);
    }
    
    /**
     * Looks only at direct children and skips text, comment and other nodes that are not elements.
     */
    public static Element[] getChildElements(Element root) {
        ArrayList<Element> elements = new ArrayList<Element>();
        NodeList nodelist = root.getChildNodes();
        for(int i=0;i<nodelist.getLength();i++) {
            Node childnode = nodelist.item(i);
            if(childnode instanceof Element)
                elements.add((Element)nodelist.item(i));
        }
        return elements.toArray(new Element[elements.size()]);
    }
    
    /**
     * In DOM, getAttributes returns null for any node that is not an element, such as a text or
     * document node. The walk stops at such a node, so its children are never visited even when
     * deep is set.
     */
    public static void resolveVariables(Node root, Pattern varPattern, Map<String,String> varMap, boolean deep) {
        NamedNodeMap attributes = root.getAttributes();
        if(attributes == null) return;
        for(int i=0;i<attributes.getLength();i++) {
            Node attribute = attributes.item(i);
            String value = attribute.getNodeValue();
            String resolvedValue = PatternUtil.resolveVariables(value, varPattern, varMap);
            // only write back when the resolver returned a different instance
            if(resolvedValue != value) attribute.setNodeValue(resolvedValue);
        }
        // Each child node is visited in turn, and text children return at once because they have
        // no attribute map.
        if(deep) {
            NodeList nodelist = root.getChildNodes();
            for(int i=0;i< nodelist.getLength();i++) 
                resolveVariables(nodelist.item(i), varPattern, varMap, deep);
        }
    }
}
