// Stand-in for the app maker's backend web services (not reachable here): small XML helpers of the
// server in NorrotorBackend - a writer for the ASMX/SOAP replies and a lenient reader for SOAP
// envelopes, ASMX bodies and the "appointments" XML that requests carry.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

final class Xml {
    static final String TEMPURI = "http://tempuri.org/";

    private final StringBuilder sb = new StringBuilder();

    Xml open(String name) {
        sb.append('<').append(name).append('>');
        return this;
    }

    /** Opens an element that declares the tempuri.org default namespace, as ASMX replies do. */
    Xml openNs(String name) {
        sb.append('<').append(name).append(" xmlns=\"").append(TEMPURI).append("\">");
        return this;
    }

    Xml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    /** A leaf element; null or "" gives an empty element. */
    Xml el(String name, Object value) {
        String text = value == null ? "" : String.valueOf(value);
        if (text.isEmpty()) {
            sb.append('<').append(name).append("/>");
        } else {
            sb.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
        }
        return this;
    }

    Xml raw(String xml) {
        sb.append(xml);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Writes a JSON object as elements; "success" and "errorMessage" get their SOAP names. */
    static void fromJson(Xml x, JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String name = "success".equals(e.getKey()) ? "Success"
                    : "errorMessage".equals(e.getKey()) ? "ErrorMessage" : e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                x.open(name);
                fromJson(x, v.getAsJsonObject());
                x.close(name);
            } else if (v.isJsonArray()) {
                x.open(name);
                for (JsonElement item : v.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        x.open("item");
                        fromJson(x, item.getAsJsonObject());
                        x.close("item");
                    } else {
                        x.el("string", item.isJsonNull() ? null : item.getAsString());
                    }
                }
                x.close(name);
            } else {
                x.el(name, v.isJsonNull() ? null : v.getAsString());
            }
        }
    }

    /** Parses without namespace processing; names keep their prefixes (see local()). */
    static Element parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed XML: " + e.getMessage(), e);
        }
    }

    /** The element name without its prefix. */
    static String local(Node n) {
        String name = n.getNodeName().trim();
        return name.substring(name.indexOf(':') + 1);
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    static Element child(Element e, String localName) {
        for (Element c : children(e)) {
            if (local(c).equalsIgnoreCase(localName)) {
                return c;
            }
        }
        return null;
    }

    /** Every leaf element below e, by local name (case-insensitive); the first of a name wins. */
    static Map<String, String> leaves(Element e) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        collect(e, map);
        return map;
    }

    private static void collect(Element e, Map<String, String> map) {
        for (Element c : children(e)) {
            if (children(c).isEmpty()) {
                map.putIfAbsent(local(c), c.getTextContent().trim());
            } else {
                collect(c, map);
            }
        }
    }
}
