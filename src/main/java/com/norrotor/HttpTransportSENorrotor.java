/*
 * Sends a SOAP envelope as a POST to the configured ASMX endpoint with app-specific headers, reads
 * the response (unzipping gzip when needed) and parses it into the envelope. The three overloads
 * chain down to the five-argument call with retryCount 0. Response headers supply a warning
 * message, a read buffer size, whether the body is XML and whether it is gzip-encoded. Status
 * codes in the invalid-token list resend the request up to three more times. Codes in the fail
 * list that come with a warning raise a "Restart|message" exception, and other non-200 codes raise
 * a plain HTTP failure. sErrorMessage is instance state that is reset on each call.
 */
package com.norrotor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.transport.HttpResponseException;
import org.ksoap2clone.transport.ServiceConnection;
import org.ksoap2clone.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

import vagaropref.NorrotorPrefs;

public class HttpTransportSENorrotor extends Transport{

	/**
	 * Holds the latest "warning" response header. When it is empty, a fail-list status falls
	 * through to the generic non-200 handling instead of the Restart path.
	 */
	private String sErrorMessage = "";

	/**
	 * The endpoint is the stored ASMX URL preference, or the built-in default, followed by "?op="
	 * and the method name, for example "?op=GetUser".
	 */
	public HttpTransportSENorrotor(String _strUrlWithMethod)
	{
	    super (null , String.valueOf(NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(R.string.pref_ASMXUrl), "https://service.example/PublicWS.asmx")) + "?op=" + _strUrlWithMethod);
	}

	@Override
	public void call (String _strSoapAction, SoapEnvelope _oEnvelope) throws HttpResponseException, IOException, XmlPullParserException
	{
		call(_strSoapAction, _oEnvelope, null);
	}


    @Override
    public List call (String _strSoapAction, SoapEnvelope _oEnvelope, List _lHeaderProperties)
			throws HttpResponseException, IOException, XmlPullParserException
    {
		return call(_strSoapAction, _oEnvelope, _lHeaderProperties, null);
	}

	@Override
	public List call(String _strSoapAction, SoapEnvelope _oEnvelope, List _lHeaderProperties,
			File _oOutputFile) throws HttpResponseException, IOException, XmlPullParserException
	{
		return call(_strSoapAction, _oEnvelope, _lHeaderProperties, _oOutputFile, 0);
	}
    /**
     * retryCount is the number of resends already made for an invalid token; outside callers start
     * at 0.
     */
    @SuppressWarnings({"rawtypes"})
    public List call (String _strSoapAction, SoapEnvelope _oEnvelope, List _lHeaderProperties, File _oOutputFile, int  retryCount)
			throws HttpResponseException, IOException, XmlPullParserException
    {
		final long lasttimestp = System.currentTimeMillis();
	    // execute the call

	    if (_strSoapAction == null)
	    	_strSoapAction = "\"\"";
	    // The body is built before any header is set so that its exact length can go into
	    // Content-Length and the fixed-length streaming mode.
	    byte [] _oDataBuffer = createRequestData(_oEnvelope, "UTF-8");
	    requestDump = debug
	              ? new String (_oDataBuffer)
	              : null;
	    responseDump = null;

	    // Stripping the namespace prefix leaves the bare method name, which is used for the cookie
	    // list lookup and for analytics labels.
	    String sWebServiceName = _strSoapAction.replaceAll("http://tempuri.org/","");

	    ServiceConnection oServiceConnection = getServiceConnection ();

		// The stored cookie is sent only for methods in cookieWebServices, and only when it is
		// non-empty.
		if(Arrays.asList(CommonFunctions.cookieWebServices).contains(sWebServiceName) && CommonFunctions.verifyString(CommonFunctions.COOKIE).length()>0)
		{
			oServiceConnection.setRequestProperty("Cookie", CommonFunctions.verifyString(CommonFunctions.COOKIE));
		}

		HeaderProperty oUserAgentHeader = new HeaderProperty("User-Agent" , "com.norrotor.androidcustomer");
		oServiceConnection.setRequestProperty(oUserAgentHeader.getKey(), oUserAgentHeader.getValue());
		HeaderProperty isAmazonHeader = new HeaderProperty("isAmazon" , String.valueOf(false));
		oServiceConnection.setRequestProperty(isAmazonHeader.getKey(), isAmazonHeader.getValue());
		HeaderProperty versionHeader = new HeaderProperty("Token" , CommonFunctions.getToken());
		oServiceConnection.setRequestProperty(versionHeader.getKey(), versionHeader.getValue());
		HeaderProperty LanuageHeader = new HeaderProperty("OSVersion" , CommonFunctions.OS_VERSION);
		oServiceConnection.setRequestProperty(LanuageHeader.getKey(), LanuageHeader.getValue());

		// SOAP 1.2 envelopes carry the action in the content type instead of a SOAPAction header
		if (_oEnvelope.version != 120) {
		    HeaderProperty oSOAPAction = new HeaderProperty("SOAPAction", _strSoapAction);
		    oServiceConnection.setRequestProperty(oSOAPAction.getKey(), oSOAPAction.getValue());
		}

	    // SOAP 1.2 (version 120) uses the application/soap+xml content type; every other version
	    // uses text/xml.
	    if (_oEnvelope.version == 120) {
	    	HeaderProperty ContentTypeHeader = new HeaderProperty("Content-Type" , "application/soap+xml;charset=utf-8");
	    	oServiceConnection.setRequestProperty(ContentTypeHeader.getKey(), ContentTypeHeader.getValue());
	    } else {
	    	HeaderProperty ContentTypeHeader = new HeaderProperty("Content-Type" , "text/xml;charset=utf-8");
	    	oServiceConnection.setRequestProperty(ContentTypeHeader.getKey(), ContentTypeHeader.getValue());
	    }

	    HeaderProperty AcceptEncodingHeader = new HeaderProperty("Accept-Encoding" , "gzip");
	    oServiceConnection.setRequestProperty(AcceptEncodingHeader.getKey(), AcceptEncodingHeader.getValue());

	    HeaderProperty contentLengthHeader = new HeaderProperty("Content-Length" , ""+_oDataBuffer.length);
	    oServiceConnection.setRequestProperty(contentLengthHeader.getKey(), contentLengthHeader.getValue());

	    // The streaming length must equal the number of bytes written below, or the write fails.
	    oServiceConnection.setFixedLengthStreamingMode(_oDataBuffer.length);


	    // Caller-supplied headers are applied after the built-in ones above and before the fixed
	    // ones below.
	    if (_lHeaderProperties != null) {
	        for (int i = 0; i < _lHeaderProperties.size(); i++) {
	            HeaderProperty headerProperty = (HeaderProperty) _lHeaderProperties.get(i);
	            oServiceConnection.setRequestProperty(headerProperty.getKey(), headerProperty.getValue());
	        }
	    }


	    HeaderProperty oSecurityCode = new HeaderProperty("SecurityCode" , "U2VtYXBob3JlQDA5");
		oServiceConnection.setRequestProperty(oSecurityCode.getKey(), oSecurityCode.getValue());

	    HeaderProperty oDeviceHeader = new HeaderProperty("Device" , "Android");
		oServiceConnection.setRequestProperty(oDeviceHeader.getKey(), oDeviceHeader.getValue());

	    HeaderProperty oVersionHeader = new HeaderProperty("Version" , "5.3.9");
		oServiceConnection.setRequestProperty(oVersionHeader.getKey(), oVersionHeader.getValue());

		oServiceConnection.setRequestMethod("POST");

	    // The request body is written and closed in full before the response code is read.
	    OutputStream oServiceOut = oServiceConnection.openOutputStream();
	    oServiceOut.write(_oDataBuffer, 0, _oDataBuffer.length);
	    oServiceOut.flush();
	    oServiceOut.close();

	    int nResponseStatusCode = 0;

	    sErrorMessage = "";
	    InputStream oServiceIn;
        List lHeaderProperties = null;

	    boolean bXMLFormatWithHTTPErrorResponse = false;
	    boolean bGZipContentEncoding = false;
	    int nBufferSize = 8192;
	    try {


	        // The elapsed time starts before the body is built, so it covers the upload as well as
	        // the server's reply.
	        nResponseStatusCode = oServiceConnection.getResponseCode();
	        long lDiff = CommonFunctions.getElapsedMillis(lasttimestp);
	        
			lHeaderProperties = oServiceConnection.getResponseProperties();

	        for (int i = 0; i < lHeaderProperties.size(); i++) 
	        {
	            HeaderProperty headerProperty = (HeaderProperty) lHeaderProperties.get(i);
	            
	            if (headerProperty.getKey() == null)
	                continue;

	            if ((headerProperty.getKey()).equalsIgnoreCase("warning") && headerProperty.getValue() != null) {
	            	try {
	                    sErrorMessage = String.valueOf(headerProperty.getValue());
	                } catch (NumberFormatException netExp) {
	                	nBufferSize = 8192;
	                }
	            }

	            if ((headerProperty.getKey()).equalsIgnoreCase("content-length") && headerProperty.getValue() != null) {
		            try {
		            	int nContentLength = Integer.parseInt(headerProperty.getValue());
		            	// The read buffer is capped at 8192 bytes: a length of 512 gives 512,
		            	// 20000 gives 8192, and 0, a negative number or an unparsable value give
		            	// 8192.
		            	nBufferSize = nContentLength > 0 ? Math.min(nContentLength, 8192) : 8192;
		            } catch (NumberFormatException netExp) {
		            	nBufferSize = 8192;
		            }
	            }

	            // An XML content type marks an error body as parseable, so the catch below can let
	            // a SOAP fault reach parseResponse.
	            if ((headerProperty.getKey()).equalsIgnoreCase("Content-Type")
						&& (headerProperty.getValue()).contains("xml")) {
	            	bXMLFormatWithHTTPErrorResponse = true;
	            }

	            if ((headerProperty.getKey()).equalsIgnoreCase("Content-Encoding")
						&& headerProperty.getValue().equalsIgnoreCase("gzip")) {
	            	bGZipContentEncoding = true;
				}
	        }
	        
	        

			AppLogs.i("Norrotor", "retryCount : " + (retryCount + 1));


			// Starting from 0, resends go out with retryCount 1, 2 and 3. At 3, the test (3+1) <=
			// 3 fails, so at most four requests are made before the exception. Each resend builds
			// a new connection and request body.
			if(CommonFunctions.contains(CommonFunctions.iInvalidTokenCode, nResponseStatusCode)) {

				if ((retryCount+1) <= 3) {
					//If Token expire call webservice again
					retryCount++;
                    return call(_strSoapAction, _oEnvelope, _lHeaderProperties, _oOutputFile, retryCount);
				}else {
					NorrotorApplication.sendAnalyticsEvent("ws_token_invalid","5.3.9", "Method : " + sWebServiceName,null,0);

					sErrorMessage = "Something went Wrong!";
					// Thrown inside the try, so the IOException catch below receives it. Because
					// the code is in the invalid-token list, that catch rethrows it whatever the
					// content type.
					throw new HttpResponseException(sErrorMessage, nResponseStatusCode);
				}

			}else if(CommonFunctions.contains(CommonFunctions.iFailResponseCode, nResponseStatusCode) && sErrorMessage.length()>0){
						//Restart App

						throw new HttpResponseException("Restart" + "|" + sErrorMessage , nResponseStatusCode);

			}else if (nResponseStatusCode != HttpURLConnection.HTTP_OK) {
				NorrotorApplication.sendAnalyticsEvent("ws_failed","5.3.9", "Method : " + _strSoapAction + " \n" + "HTTPSEVAGARO HTTP status: " + nResponseStatusCode + (CommonFunctions.objLoginUser.UserID > 0 ? (":: UID : "+CommonFunctions.objLoginUser.UserID) : ""),null,0);

	            throw new HttpResponseException("HTTP request failed, HTTP status: " + nResponseStatusCode , nResponseStatusCode);
	        }


			// Only a 200 status reaches this point, because every other code has already thrown.
			if(nResponseStatusCode == HttpURLConnection.HTTP_OK) {
				NorrotorApplication.sendAnalyticsEvent("ws_calls","5.3.9",sWebServiceName,""+lDiff,1);

			}


	        // A gzip Content-Encoding header wraps the buffered stream in a decompressor;
	        // otherwise the raw buffered stream is read.
	        if (bGZipContentEncoding) {
				oServiceIn = getUnZippedInputStream(new BufferedInputStream(oServiceConnection.openInputStream(), nBufferSize));
			} else {
	        	oServiceIn = new BufferedInputStream(oServiceConnection.openInputStream(), nBufferSize);
			}
	    } catch (IOException e) {
	    	NorrotorApplication.sendAnalyticsEvent("ws_failed","5.3.9", "Method : " + _strSoapAction + " \n" + "HTTPSEVAGARO " + CommonFunctions.GetStackTraceOnly(e),null,0);
	    	// With no error body there is nothing to parse, so the connection is closed and the
	    	// original exception propagates.
	    	InputStream oErrorStream = oServiceConnection.getErrorStream();
	    	if (oErrorStream == null) {
	    		oServiceConnection.disconnect();
	    		throw e;
	    	}
	        if (bGZipContentEncoding) {
				oServiceIn = getUnZippedInputStream(new BufferedInputStream(oErrorStream, nBufferSize));
			} else {
				oServiceIn = new BufferedInputStream(oErrorStream, nBufferSize);
			}
	        // The app's own failures (token used up, restart) are thrown whatever the content type;
	        // other HTTP errors with an XML body are parsed, as ksoap does for SOAP faults.
	        if (e instanceof HttpResponseException && (!bXMLFormatWithHTTPErrorResponse || CommonFunctions.contains(CommonFunctions.iInvalidTokenCode, nResponseStatusCode) || (CommonFunctions.contains(CommonFunctions.iFailResponseCode, nResponseStatusCode) && sErrorMessage.length() > 0))) {
	        	if (debug && oServiceIn != null)
	        		oServiceIn = readDebug (oServiceIn, nBufferSize, _oOutputFile);

	            oServiceConnection.disconnect();
	            throw e;
	        }
	    }

	    // In debug mode the whole body is read first to fill responseDump, and parsing then uses a
	    // replacement stream over the same bytes.
	    if (debug)
	    	oServiceIn = readDebug (oServiceIn, nBufferSize, _oOutputFile);


	    // On the error path with an XML body, this parses the error body, so a SOAP fault is
	    // surfaced by the envelope parser.
	    parseResponse (_oEnvelope, oServiceIn);

	    return lHeaderProperties;
	}

    /**
     * Copies the stream in 256-byte chunks into memory, or into the given file. With no file, the
     * initial capacity is len, or 256 KB when len is 0 or less. The source stream is closed and a
     * new stream over the captured copy is returned for parsing.
     */
    private InputStream readDebug(InputStream os, int len, File file)
			throws IOException
	{
		OutputStream bos = (file == null)
							? new ByteArrayOutputStream (len <= 0 ? 256 * 1024 : len)
							: new FileOutputStream(file);

		byte[] buf = new byte[256];
		while (true) {
			int rd = os.read(buf, 0, 256);
			if (rd == -1) {
				break;
			}
			bos.write(buf, 0, rd);
		}
		bos.flush();
		bos.close();
		buf = bos instanceof ByteArrayOutputStream
			    	? ((ByteArrayOutputStream) bos).toByteArray()
			    	: buf;
		responseDump = new String(buf);
		os.close();
	    os = (file == null)
	    		? new ByteArrayInputStream(buf)
	    		: new FileInputStream(file);

	    return os;
	}

	/**
	 * A stream that is already a GZIPInputStream is returned unchanged; any other stream is
	 * wrapped in a new GZIPInputStream.
	 */
	private InputStream getUnZippedInputStream(InputStream is)
			throws IOException
	{
		try {
			return (GZIPInputStream) is;
		} catch (ClassCastException e) {
			return new GZIPInputStream(is);
		}
	}

	@Override
	public ServiceConnection getServiceConnection() throws IOException
	{

		// A new connection is created on every call, so headers never carry over between requests
		// or retries.
		return new NorrotorServiceConnectionSE(url, 240000);
	}
    
}
