/*
 * Parses one markup-style tag such as <b> or <img align='C'> into a lowercase name, a map of
 * single-quoted attributes, its length, and whether it closes a tag. Input that does not start
 * with < and end with > keeps the defaults: empty name, no attributes and length 0.
 */
package com.zalronor.textparser;

import java.util.Hashtable;

public class PrinterTextParserTag {

    private String tagName = "";
    private Hashtable<String, String> attributes = new Hashtable<>();
    private int length = 0;
    private boolean isCloseTag = false;

    public PrinterTextParserTag(String tag) {
        tag = tag.trim(); // remove space
        if (!tag.substring(0, 1).equals("<") || !tag.substring(tag.length() - 1).equals(">")) return;

        // Length is measured after trimming, so surrounding spaces are not counted.
        length = tag.length();
        int openTag = tag.indexOf("<");
        int closeTag = tag.indexOf(">");
        int spaceTag = tag.indexOf(" ");

        // Attributes are read only when a space comes before the first >; <img align='C'> gives
        // name img and attribute align set to C.
        if(spaceTag != -1 && spaceTag < closeTag){
            tagName = tag.substring(openTag + 1, spaceTag).toLowerCase();

            String propertyStr = tag.substring(spaceTag, closeTag).trim();
            // Each pass takes the text before =' as the key and the text up to the next quote as
            // the value, then cuts that off; keys are not lowercased, and a repeated key keeps its
            // last value.
            while (propertyStr.contains("='")){
                int valueStart = propertyStr.indexOf("='");
                int attrStart = valueStart + 2;
                int attrEnd = propertyStr.indexOf("'", attrStart);

                String attr = propertyStr.substring(0, valueStart);
                String value = propertyStr.substring(attrStart, attrEnd);

                if(!attr.equals("")) {
                    attributes.put(attr, value);
                }
                propertyStr = propertyStr.substring(attrEnd + 1).trim();
            }
        }else {
            tagName = tag.substring(openTag + 1, closeTag).toLowerCase();
        }

        // A leading slash marks a closing tag and is removed, so </b> gives name b with isCloseTag
        // true.
        if (tagName.substring(0, 1).equals("/")) {
            tagName = tagName.substring(1);
            isCloseTag = true;
        }
    }

    public String getTagName() {
        return tagName;
    }

    public Hashtable<String, String> getAttributes() {
        return attributes;
    }

    public String getAttribute(String attribute){
        return attributes.get(attribute);
    }

    public boolean hasAttribute(String attribute){
        return attributes.containsKey(attribute);
    }

    public int getLength() {
        return length;
    }

    public boolean isCloseTag() {
        return isCloseTag;
    }
}
