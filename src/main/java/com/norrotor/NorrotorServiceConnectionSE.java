/*
 * Adapts a java.net HttpURLConnection to the ServiceConnection interface so a SOAP transport can
 * send requests and read responses over HTTP or HTTPS. The constructor opens the connection,
 * through a proxy when one is given, and sets caching, input/output and both timeouts. For https
 * URLs it first installs a TLSv1.2 socket factory as the process-wide default and sets a hostname
 * verifier on the connection. After construction every other method forwards to the wrapped
 * connection. Request method, headers and streaming mode must be set before connect or
 * openOutputStream, because HttpURLConnection rejects those changes once connected.
 */
package com.norrotor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.transport.ServiceConnection;

public class NorrotorServiceConnectionSE implements ServiceConnection{
	 /**
	  * Defers each hostname check to the platform's default HttpsURLConnection verifier, looked up
	  * on every call, so a host is accepted exactly when that default verifier accepts it.
	  */
	 static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
         public boolean verify(String hostname, SSLSession session) {
             return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname,session);
         }
     };
     
     /**
      * Sets the default SSLSocketFactory for every HttpsURLConnection created later in the
      * process, not just this one; it runs before openConnection so the new connection picks the
      * factory up. Both branches build a TLSv1.2 context, and only when
      * CommonFunctions.supportsTls12() returns false is its factory wrapped in Tls12SocketFactory.
      * A failure, such as TLSv1.2 being unavailable, is only printed and leaves the previous
      * default factory in place.
      */
     private static void trustAllHosts() {
         try {
             // A null trust manager array makes the context use the platform's default certificate validation
         	if(!CommonFunctions.supportsTls12()){
				SSLContext sc = SSLContext.getInstance("TLSv1.2");
				sc.init(null, null, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
			} else{
				SSLContext sc = SSLContext.getInstance("TLSv1.2");
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			}
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
     
     /**
      * The single wrapped connection, set in the constructor; every later call acts on it.
      */
     private HttpURLConnection connection;
     public NorrotorServiceConnectionSE(String url, int timeout) throws IOException {
         this(null,url, timeout);
     }

     /**
      * The timeout is in milliseconds and applies both to connecting and to each read, where 0
      * means no timeout. A null proxy uses the default proxy selection.
      */
     public NorrotorServiceConnectionSE(Proxy proxy, String url, int timeout) throws IOException {
         // The protocol is lower-cased before the comparison, so HTTPS and https both take the TLS
         // branch.
         if (new URL(url).getProtocol().toLowerCase().equals("https")) {
             trustAllHosts();
             HttpsURLConnection https = (HttpsURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
             https.setHostnameVerifier(DO_NOT_VERIFY);
             connection = https;
         } else {
             connection = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
         }
         connection.setUseCaches(false);
         // doOutput is needed for getOutputStream to write the request body, and it also makes
         // POST the default request method.
         connection.setDoOutput(true);
         connection.setDoInput(true);
         connection.setConnectTimeout(timeout);
         connection.setReadTimeout(timeout);
     }

     public void connect() throws IOException {
         connection.connect();
     }
     public void disconnect() {
         connection.disconnect();
     }
     /**
      * Flattens the header map into one HeaderProperty per value, so a Set-Cookie header with two
      * values yields two entries with the same name. A null map gives an empty list. Reading the
      * header fields makes the connection fetch the response if it has not done so yet.
      */
     public List getResponseProperties() throws IOException {
         List response = new LinkedList();
         Map<String, List<String>> propertyMap = connection.getHeaderFields();
         if(propertyMap != null) {
             for (String propertyName : propertyMap.keySet()) {

                 List<String> list = propertyMap.get(propertyName);

                 for (int i = 0; i < list.size(); i++) {
                     response.add(new HeaderProperty(propertyName, list.get(i)));
                 }

             }
         }
         return response;
     }
     public int getResponseCode() throws IOException {
         return connection.getResponseCode();
     }
     public void setRequestProperty(String string, String soapAction) {
         connection.setRequestProperty(string, soapAction);
     }
     public void setRequestMethod(String requestMethod) throws IOException {
         connection.setRequestMethod(requestMethod);
     }
     public void setFixedLengthStreamingMode(int contentLength) {
    	 connection.setFixedLengthStreamingMode(contentLength);
     }
     public void setChunkedStreamingMode() {
    	 // A chunk length of 0 tells HttpURLConnection to use its default chunk size.
    	 connection.setChunkedStreamingMode(0);
     }
     public OutputStream openOutputStream() throws IOException {
    	 // getRequestProperties throws IllegalStateException once the connection is connected, so
    	 // the logging is wrapped and cannot stop the stream from being returned.
    	 try {
	    	 AppLogs.e("Headers", connection.getRequestProperties().toString());
    	 }
    	 catch (Exception e) {
    		 e.printStackTrace();
    	}
         // getOutputStream connects implicitly if connect was not called first.
         return connection.getOutputStream();
     }
     public InputStream openInputStream() throws IOException {
    	 
         return connection.getInputStream();
     }
     
     /**
      * Gives the response body of a failed request; it is null when there was no error, no
      * connection or no data.
      */
     public InputStream getErrorStream(){
    	 return connection.getErrorStream();
     }
     
     public String getHost() {
         return connection.getURL().getHost();
     }
     public int getPort() {
         // URL.getPort returns -1 when the URL names no explicit port, not the protocol's default
         // port.
         return connection.getURL().getPort();
     }
     public String getPath() {
         return connection.getURL().getPath();
     }
 }
