/*
 * Email-to-service-provider payload that is exchanged as a SOAP object through KvmSerializable.
 * The SoapObject constructor copies each named property that is present into the matching field.
 * It accepts either text primitives or values that are already typed, and leaves absent or null
 * properties at their defaults. To send the object, serialization walks indexes 0 to
 * getPropertyCount()-1. For each index it takes the value from getProperty and the wire name and
 * type from getPropertyInfo, so the two switches must stay in the same order.
 */
package com.norrotor.beans;

import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

/**
 * Class used for sending email to the Service Provider
 * 
 */
public class clsSendEmailtoSP implements KvmSerializable {


	/**
	 * These IDs travel as Long-typed properties named BusinessID and LoggedInUserID, at indexes 7
	 * and 8.
	 */
	public long businessID;
	public long loggedInUserID;
	public String senderEmail;
	public String body;
	public String device;
	public String senderName;
	public String version;
	public String sPName;
	public String sPEmail;
	public long sPID;
	public String subject;
	public String securityCode;

	/**
	 * Empty constructor for building an outgoing request by setting the public fields directly.
	 */
	public clsSendEmailtoSP() {

	}

	/**
	 * Reads a SOAP response by property name, so the order of these blocks does not depend on the
	 * index order; a null object returns with every field left at its default.
	 */
	public clsSendEmailtoSP(SoapObject obj) {
		if (obj == null)
			return;
		if (obj.hasProperty("Subject")) {
			Object j = obj.getProperty("Subject");

			if (j != null) {
				// The exact-class test converts only SoapPrimitive itself through toString; a
				// plain String is taken as is, and any other type leaves the field unchanged.
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					subject = j1.toString();
				} else if (j instanceof String) {
					subject = (String) j;
				}
			}

		}
		if (obj.hasProperty("Body")) {
			Object j = obj.getProperty("Body");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					body = j1.toString();
				} else if (j instanceof String) {
					body = (String) j;
				}
			}

		}
		if (obj.hasProperty("SenderName")) {
			Object j = obj.getProperty("SenderName");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					senderName = j1.toString();
				} else if (j instanceof String) {
					senderName = (String) j;
				}
			}

		}
		if (obj.hasProperty("SenderEmail")) {
			Object j = obj.getProperty("SenderEmail");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					senderEmail = j1.toString();
				} else if (j instanceof String) {
					senderEmail = (String) j;
				}
			}

		}
		if (obj.hasProperty("SPName")) {
			Object j = obj.getProperty("SPName");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					sPName = j1.toString();
				} else if (j instanceof String) {
					sPName = (String) j;
				}
			}

		}
		if (obj.hasProperty("SPEmail")) {
			Object j = obj.getProperty("SPEmail");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					sPEmail = j1.toString();
				} else if (j instanceof String) {
					sPEmail = (String) j;
				}
			}

		}
		if (obj.hasProperty("SPID")) {
			Object j = obj.getProperty("SPID");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					// The text is parsed as a long. Non-numeric text
					// throws NumberFormatException out of the constructor.
					sPID = Long.parseLong(j1.toString());
				} else if (j instanceof Number) {
					sPID = ((Number) j).longValue();
				}
			}

		}
		if (obj.hasProperty("BusinessID")) {
			Object j = obj.getProperty("BusinessID");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					// Same parsing as SPID: the text "1234" yields 1234L.
					businessID = Long.parseLong(j1.toString());
				} else if (j instanceof Number) {
					businessID = ((Number) j).longValue();
				}
			}

		}
		if (obj.hasProperty("LoggedInUserID")) {
			Object j = obj.getProperty("LoggedInUserID");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					loggedInUserID = Long.parseLong(j1.toString());
				} else if (j instanceof Number) {
					loggedInUserID = ((Number) j).longValue();
				}
			}

		}
		if (obj.hasProperty("Device")) {
			Object j = obj.getProperty("Device");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					device = j1.toString();
				} else if (j instanceof String) {
					device = (String) j;
				}
			}

		}
		if (obj.hasProperty("Version")) {
			Object j = obj.getProperty("Version");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					version = j1.toString();
				} else if (j instanceof String) {
					version = (String) j;
				}
			}

		}
		if (obj.hasProperty("SecurityCode")) {
			Object j = obj.getProperty("SecurityCode");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					securityCode = j1.toString();
				} else if (j instanceof String) {
					securityCode = (String) j;
				}
			}

		}

	}

	@Override
	public Object getProperty(int arg0) {
		// The index order fixes the outgoing property sequence and must match getPropertyInfo case
		// for case; for example, index 6 returns sPID, which getPropertyInfo names SPID.
		switch (arg0) {
		case 0:
			return subject;
		case 1:
			return body;
		case 2:
			return senderName;
		case 3:
			return senderEmail;
		case 4:
			return sPName;
		case 5:
			return sPEmail;
		case 6:
			// The long is autoboxed to Long, matching the Long.class type that getPropertyInfo
			// declares for this index.
			return sPID;
		case 7:
			return businessID;
		case 8:
			return loggedInUserID;
		case 9:
			return device;
		case 10:
			return version;
		case 11:
			return securityCode;

		}
		// Any index outside 0 to 11 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in both switches; a larger count would send null entries,
		// and a smaller one would drop trailing fields such as SecurityCode.
		return 12;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {

		// Sets the wire name and type for the index; the Hashtable argument is not used, and an
		// index outside 0 to 11 leaves info as passed in.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Subject";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Body";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SenderName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SenderEmail";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SPName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SPEmail";
			break;
		case 6:
			// Long.class, not a PropertyInfo constant, marks the three ID properties at indexes 6
			// to 8 as 64-bit values.
			info.type = Long.class;
			info.name = "SPID";
			break;
		case 7:
			info.type = Long.class;
			info.name = "BusinessID";
			break;
		case 8:
			info.type = Long.class;
			info.name = "LoggedInUserID";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Device";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Version";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SecurityCode";
			break;

		}
	}

	/**
	 * Writes by index change nothing; the fields are filled by direct assignment or by the
	 * SoapObject constructor.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
		// no inverse logic needed

	}

}
