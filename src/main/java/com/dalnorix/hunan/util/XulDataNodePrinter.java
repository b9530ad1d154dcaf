/*
 * Dumps a XulDataNode tree as XML-like text into mnt/sdcard/<fileName>.xml. The root is rendered
 * inline and each descendant by the recursive getChildrenXmlString, all appending to one
 * StringBuilder in document order: the open tag with its attributes, then the children, then the
 * node's value, then the closing tag.
 */
package com.dalnorix.hunan.util;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.utils.XulLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class XulDataNodePrinter {
    public static void printXulDataNode(String fileName, XulDataNode xdn) {
        if (xdn == null) {
            return;
        }

        XulDataNode tmp = xdn.makeClone();

        StringBuilder sb = new StringBuilder();
        sb.append("<");
        String name = tmp.getName();
        // A space always follows the name, so a node item with attribute id=1 and value abc
        // becomes <item id="1" >abc</item>, and a node with no attributes opens as <item >.
        sb.append(name + " ");

        Map<String, XulDataNode> attrs = tmp.getAttributes();
        sb.append(getAttrsXmlString(attrs));
        sb.append(">");

        if (tmp.hasChild()) {
            XulDataNode child = tmp.getFirstChild();
            while (child != null) {
                getChildrenXmlString(sb, child.makeClone());
                child = child.getNext();
            }
        }

        // A value equal to the text "null" is left out, just like a missing value.
        if (!"null".equals(tmp.getValue()) && tmp.getValue() != null) {
            sb.append("" + tmp.getValue());
        }

        sb.append("</" + name + ">");

        FileOutputStream fos = null;
        String outPath = "mnt/sdcard/" + fileName + ".xml";
        try {
            fos = new FileOutputStream(new File(outPath));
            // getBytes() uses the platform default charset; a failure while opening or writing is
            // caught and produces no log line.
            fos.write(sb.toString().getBytes());
            fos.flush();

            XulLog.d("demo", "write to :" + outPath);
        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String getAttrsXmlString(Map<String, XulDataNode> attrs) {
        String result = "";
        if (attrs == null || attrs.size() == 0) {
            return result;
        }

        Set<String> keys = attrs.keySet();

        StringBuilder sb = new StringBuilder();
        // Attribute order follows the map's key iteration, and each value comes from the attribute
        // node's getValue().
        for (String key : keys) {
            sb.append(key + "=\"" + attrs.get(key).getValue() + "\"");
            sb.append(" ");
        }

        result = sb.toString();
        return result;
    }

    private static void getChildrenXmlString(StringBuilder sb, XulDataNode data) {
        if (data == null || sb == null) {
            return;
        }

        sb.append("<");
        String name = data.getName();
        sb.append(name + " ");

        Map<String, XulDataNode> attrs = data.getAttributes();
        sb.append(getAttrsXmlString(attrs));
        sb.append(">");

        if (data.hasChild()) {
            XulDataNode child = data.getFirstChild();
            // Siblings are walked with getNext() on the node from the tree, while the recursion
            // goes into its makeClone() result; the recursion is as deep as the tree.
            while (child != null) {
                getChildrenXmlString(sb, child.makeClone());
                child = child.getNext();
            }
        }

        if (!"null".equals(data.getValue()) && data.getValue() != null) {
            sb.append("" + data.getValue());
        }


        sb.append("</" + name + ">");
    }
}
