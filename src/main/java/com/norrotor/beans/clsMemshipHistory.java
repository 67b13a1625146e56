/*
 * Maps seven public values (page index and size, two long ids, and device, version and
 * security-code strings) to and from SOAP under the KvmSerializable contract. The SoapObject
 * constructor reads each named element and either parses SoapPrimitive text or takes an
 * already-typed value. Missing or null elements leave their defaults. On output, getPropertyCount
 * bounds the indices, and getPropertyInfo and getProperty supply the name, type and value for each
 * index in the same order.
 */
package com.norrotor.beans;

import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

public class clsMemshipHistory implements KvmSerializable {

	public int pageIndex;
	public int pageSize;
	public long businessID;
	public long loggedInUserID;
	public String device;
	public String securityCode;
	public String version;

	public clsMemshipHistory() {
	}

	/**
	 * Returns immediately on null, giving the all-default object. Otherwise each element is read
	 * only when hasProperty finds it, so a partial response fills only the fields it names.
	 */
	public clsMemshipHistory(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		} else {
			if (soapObject.hasProperty("PageIndex")) {
				Object obj = soapObject.getProperty("PageIndex");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Whole-number text such as "10" becomes 10. Other text, or a number past
						// int range, throws NumberFormatException and stops the constructor before
						// the remaining elements.
						pageIndex = Integer.parseInt(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						// A non-text value is unboxed through an Integer cast.
						pageIndex = (Integer) obj;
					}
				}

			}
			/** End PageIndex */

			/** Begin Deserialize to PageSize */
			if (soapObject.hasProperty("PageSize")) {
				Object obj = soapObject.getProperty("PageSize");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						pageSize = Integer.parseInt(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						pageSize = (Integer) obj;
					}
				}

			}
			/** End PageSize */

			/** Begin Deserialize to BusinessID */
			if (soapObject.hasProperty("BusinessID")) {
				Object obj = soapObject.getProperty("BusinessID");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Parsed as a long into the long field.
						businessID = Long.parseLong(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						// longValue takes any Number: an Integer 5 becomes 5L, and a Double 5.8 is
						// truncated to 5.
						businessID = ((Number) obj).longValue();
					}
				}

			}
			/** End BusinessID */
			/** Begin Deserialize LoggedInUserID */
			if (soapObject.hasProperty("LoggedInUserID")) {
				Object obj = soapObject.getProperty("LoggedInUserID");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						loggedInUserID = Long.parseLong(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						loggedInUserID = ((Number) obj).longValue();
					}
				}
			}
			/** End LoggedInUserID */

			/** Begin Deserialize to Device */
			if (soapObject.hasProperty("Device")) {
				Object obj = soapObject.getProperty("Device");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						device = ((SoapPrimitive) obj).toString();

					} else if (obj instanceof String) {
						device = (String) obj;
					}
				}

			}
			/** End Device */
			if (soapObject.hasProperty("Version")) {
				Object obj = soapObject.getProperty("Version");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						version = ((SoapPrimitive) obj).toString();
					} else if (obj instanceof String) {
						version = (String) obj;
					}
				}
			}
			/** End Version */

			/** Begin Deserialize to SecurityCode */
			if (soapObject.hasProperty("SecurityCode")) {
				Object obj = soapObject.getProperty("SecurityCode");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						securityCode = ((SoapPrimitive) obj).toString();

					} else if (obj instanceof String) {
						securityCode = (String) obj;
					}
				}

			}
			/** End SecurityCode */
		}

	}

	/**
	 * Index order must match getPropertyInfo. For example, index 2 returns businessID boxed as a
	 * Long, paired there with the name BusinessID.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return pageIndex;
		case 1:
			return pageSize;
		case 2:
			return businessID;
		case 3:
			return loggedInUserID;
		case 4:
			return device;
		case 5:
			return version;
		case 6:
			return securityCode;
		}
		// Indices outside 0 to 6 return null.
		return null;
	}

	/**
	 * Equals the seven cases, 0 through 6, in both switches; adding a field means updating all
	 * three methods together.
	 */
	@Override
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * Sets only the name and type on info and ignores the properties table. The names are the same
	 * strings the SOAP constructor looks up.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageIndex";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageSize";
			break;
		case 2:
			info.type = Long.class;
			info.name = "BusinessID";
			break;
		case 3:
			info.type = Long.class;
			info.name = "LoggedInUserID";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Device";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Version";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SecurityCode";
			break;
		}
	}

	/**
	 * Discards its arguments, so fields change only through the constructor or by direct
	 * assignment.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

}
