// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): base of the SOAP
// transports. Writes the envelope's bodyOut SoapObject as a SOAP 1.1/1.2 Envelope and parses a reply
// Envelope into bodyIn: a SoapObject tree (leaf elements become SoapPrimitive, xsi:nil ones null) or
// a SoapFault. Subclasses do the HTTP exchange.
package org.ksoap2clone.transport;

import android.util.Xml;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.SoapFault;
import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.Hashtable;
import java.util.List;

public abstract class Transport {
    protected Proxy proxy;
    protected String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public Transport(Proxy proxy, String url) {
        this.proxy = proxy;
        this.url = url;
    }

    public abstract List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile)
            throws HttpResponseException, IOException, XmlPullParserException;

    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws HttpResponseException, IOException, XmlPullParserException {
        return call(soapAction, envelope, headers, null);
    }

    public void call(String soapAction, SoapEnvelope envelope)
            throws HttpResponseException, IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    public abstract ServiceConnection getServiceConnection() throws IOException;

    protected byte[] createRequestData(SoapEnvelope envelope, String encoding) throws IOException {
        String env = envelope.version == SoapEnvelope.VER12 ? SoapEnvelope.ENV2003 : SoapEnvelope.ENV;
        String enc = envelope.version == SoapEnvelope.VER12 ? SoapEnvelope.ENC2003 : SoapEnvelope.ENC;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xw = Xml.newSerializer();
        xw.setOutput(out, encoding);
        xw.startDocument(encoding, null);
        xw.setPrefix("i", SoapEnvelope.XSI);
        xw.setPrefix("d", SoapEnvelope.XSD);
        xw.setPrefix("c", enc);
        xw.setPrefix("v", env);
        xw.startTag(env, "Envelope");
        xw.startTag(env, "Body");
        if (envelope.bodyOut != null) {
            if (!(envelope.bodyOut instanceof SoapObject)) {
                throw new IllegalArgumentException("The envelope's bodyOut must be a SoapObject");
            }
            SoapObject body = (SoapObject) envelope.bodyOut;
            writeElement(xw, body.getNamespace(), body.getName(), body);
        }
        xw.endTag(env, "Body");
        xw.endTag(env, "Envelope");
        xw.endDocument();
        xw.flush();
        return out.toByteArray();
    }

    private static void writeElement(XmlSerializer xw, String namespace, String name, Object value) throws IOException {
        String ns = namespace == null ? "" : namespace;
        if (!ns.isEmpty() && xw.getPrefix(ns, false) == null) {
            xw.setPrefix("", ns);
        }
        xw.startTag(ns, name);
        if (value == null) {
            xw.attribute(SoapEnvelope.XSI, "nil", "true");
        } else if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            Hashtable<Object, Object> table = new Hashtable<>();
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, table, info);
                writeElement(xw, info.namespace != null ? info.namespace : ns, info.name, kvm.getProperty(i));
            }
        } else {
            xw.text(value.toString());
        }
        xw.endTag(ns, name);
    }

    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(is, null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, null, "Envelope");
        String env = p.getNamespace();
        envelope.bodyIn = null;
        while (p.nextTag() == XmlPullParser.START_TAG) {
            if (!"Body".equals(p.getName())) {
                skip(p);
                continue;
            }
            boolean first = true;
            while (p.nextTag() == XmlPullParser.START_TAG) {
                if (!first) {
                    skip(p);
                } else if ("Fault".equals(p.getName()) && env.equals(p.getNamespace())) {
                    envelope.bodyIn = readFault(p);
                } else {
                    envelope.bodyIn = readElement(p, true);
                }
                first = false;
            }
        }
    }

    // Reads the element at the parser's START_TAG up to its END_TAG.
    private static Object readElement(XmlPullParser p, boolean asObject) throws XmlPullParserException, IOException {
        String namespace = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(SoapEnvelope.XSI, "nil"));
        String typeNamespace = null;
        String typeName = null;
        String type = p.getAttributeValue(SoapEnvelope.XSI, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            typeName = type.substring(colon + 1);
            typeNamespace = p.getNamespace(colon > 0 ? type.substring(0, colon) : "");
        }
        SoapObject object = asObject ? new SoapObject(namespace, name) : null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = p.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                PropertyInfo info = new PropertyInfo();
                info.name = p.getName();
                info.namespace = p.getNamespace();
                info.value = readElement(p, false);
                info.type = info.value instanceof SoapObject ? PropertyInfo.OBJECT_CLASS : PropertyInfo.STRING_CLASS;
                object.addProperty(info);
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document in <" + name + ">");
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : new SoapPrimitive(typeNamespace, typeName, text.toString());
    }

    private static SoapFault readFault(XmlPullParser p) throws XmlPullParserException, IOException {
        SoapObject fault = (SoapObject) readElement(p, true);
        SoapFault result = new SoapFault();
        result.faultcode = text(fault, "faultcode", "Code", "Value");
        result.faultstring = text(fault, "faultstring", "Reason", "Text");
        result.faultactor = text(fault, "faultactor", "Role", null);
        return result;
    }

    // The text of property name11 (SOAP 1.1), else of name12 or its child property inner (SOAP 1.2).
    private static String text(SoapObject fault, String name11, String name12, String inner) {
        Object value = fault.hasProperty(name11) ? fault.getProperty(name11)
                : fault.hasProperty(name12) ? fault.getProperty(name12) : null;
        if (inner != null && value instanceof SoapObject && ((SoapObject) value).hasProperty(inner)) {
            value = ((SoapObject) value).getProperty(inner);
        }
        return value == null ? null : value.toString();
    }

    private static void skip(XmlPullParser p) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
    }
}
