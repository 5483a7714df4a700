/*
 * Turns a macro XML element into a reusable template made of its name, description and child
 * elements. insert expands a reference element in place: it inserts deep copies of those children
 * whose variables are filled from the reference's attributes, then removes the reference.
 */
package com.syneza.parser.match;

import com.syneza.util.XMLUtil;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Macro
{
    private String name;
    private String description;
    private Element[] xmlMacroElements;
    private Model model;

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public Model getModel()
    {
        return model;
    }

    public Element[] getMacroElements()
    {
        return xmlMacroElements;
    }

    /**
     * Must run before insert, because insert loops over the child elements stored here.
     */
    public void initialize(Model model, Element xmlMacro)
    {
        this.model = model;
        this.name        = xmlMacro.getAttribute("name");
        this.description = xmlMacro.getAttribute("description");
        this.xmlMacroElements = XMLUtil.getChildElements(xmlMacro);
    }

    /**
     * Each copy goes before the reference's original next sibling, so the copies keep the macro's
     * order and take the reference's place. When the reference is the last child, the null sibling
     * makes insertBefore append. The reference is removed only after every copy has been placed.
     */
    public void insert(Element xmlMacroRef)
    {
        Map<String, String> varValues = XMLUtil.getAttributeMap(xmlMacroRef);
        Node xmlParent = xmlMacroRef.getParentNode();
        Node xmlNextSibling = xmlMacroRef.getNextSibling();

        for (Element xmlMacroElement : xmlMacroElements)
        {
            // A deep clone keeps the macro's own elements unchanged, so later references expand
            // from the same template.
            Element xmlMacroElementCopy = (Element) xmlMacroElement.cloneNode(true);
            XMLUtil.resolveVariables(xmlMacroElementCopy, Model.MACRO_VARIABLE, varValues, true);
            xmlParent.insertBefore(xmlMacroElementCopy, xmlNextSibling);
        }

        xmlParent.removeChild(xmlMacroRef);
    }

    @Override
    public String toString()
    {
        return "Macro[" + (name != null ? name : "unknown") + "]";
    }
}
