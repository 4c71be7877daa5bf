// Stand-in for the ERP server (not the maker's code): writes compact response XML and reads request elements.
package com.cms.server;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Xml {
    private final StringBuilder sb = new StringBuilder();

    Xml open(String tag) {
        sb.append('<').append(tag).append('>');
        return this;
    }

    Xml close(String tag) {
        sb.append("</").append(tag).append('>');
        return this;
    }

    /** {@code <tag>value</tag>}; null or "" gives an empty element. */
    Xml leaf(String tag, Object value) {
        open(tag);
        String s = value == null ? "" : String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return close(tag);
    }

    /** {@code <Messages><Message><Type>ERROR</Type><Text>..</Text></Message>*</Messages>}. */
    Xml errors(List<String> texts) {
        open("Messages");
        for (String t : texts) {
            open("Message").leaf("Type", "ERROR").leaf("Text", t).close("Message");
        }
        return close("Messages");
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    // ---- reading request elements (direct children only) ----

    static List<Element> kids(Element e, String name) {
        List<Element> out = new ArrayList<>();
        if (e == null) {
            return out;
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                out.add((Element) n);
            }
        }
        return out;
    }

    static Element kid(Element e, String name) {
        List<Element> k = kids(e, name);
        return k.isEmpty() ? null : k.get(0);
    }

    /** Trimmed text of the direct child, "" when absent. */
    static String text(Element e, String name) {
        Element k = kid(e, name);
        return k == null ? "" : k.getTextContent().trim();
    }

    static boolean has(Element e, String name) {
        return kid(e, name) != null;
    }

    /** Number of the child text ("40.0" and "40" both read); the default when absent or blank. */
    static double number(Element e, String name, double dflt) {
        String s = text(e, name);
        return s.isEmpty() ? dflt : Double.parseDouble(s);
    }
}
