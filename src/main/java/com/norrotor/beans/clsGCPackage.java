/*
 * Maps eight public values (a boolean, page index and size, two long ids, and device, version and
 * security-code strings) to and from SOAP under the KvmSerializable contract. The SoapObject
 * constructor reads each named element and either parses SoapPrimitive text or takes an
 * already-typed value. Absent or null elements keep their defaults. On output, getPropertyCount
 * bounds the indices, getPropertyInfo names and types each index, and getProperty returns its
 * value, so the three must agree on order. setProperty discards what it receives.
 */
package com.norrotor.beans;

import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

public class clsGCPackage implements KvmSerializable {

	public boolean isPackagesField;
	public int pageIndex;
	public long businessID;
	public int pageSize;
	public long loggedInUserID;
	public String device;
	public String securityCode;
	public String version;

	public clsGCPackage() {
	}

	/**
	 * A null argument returns at once and gives the same all-default object as the no-argument
	 * constructor. Otherwise each element is read only if hasProperty finds it.
	 */
	public clsGCPackage(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		} else {

			/** Begin Deserialize to IsPackages */
			if (soapObject.hasProperty("IsPackages")) {
				Object obj = soapObject.getProperty("IsPackages");
				if (obj != null) {
					// Only "true" in any letter case parses to true. Other text, such as "1",
					// yields false without throwing.
					if (obj.getClass().equals(SoapPrimitive.class)) {
						isPackagesField = Boolean.parseBoolean(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Boolean) {
						isPackagesField = (Boolean) obj;
					}
				}

			}
			/** End IsPackages */

			/** Begin Deserialize to PageIndex */
			if (soapObject.hasProperty("PageIndex")) {
				Object obj = soapObject.getProperty("PageIndex");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Whole-number text such as "20" becomes 20. Any other text, or a value
						// past int range, throws NumberFormatException out of the constructor, and
						// later elements are not read.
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
						// Parsed as a long, so text beyond long
						// range throws NumberFormatException.
						businessID = Long.parseLong(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						// longValue accepts any Number type: an Integer 42 becomes 42L, and a
						// Double 7.9 is truncated to 7.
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
	 * Index order must match getPropertyInfo. For example, index 3 pairs businessID, boxed as a
	 * Long, with the name BusinessID.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return isPackagesField;
		case 1:
			return pageIndex;
		case 2:
			return pageSize;
		case 3:
			return businessID;
		case 4:
			return loggedInUserID;
		case 5:
			return device;
		case 6:
			return version;
		case 7:
			return securityCode;
		}
		// Indices outside 0 to 7 return null.
		return null;
	}

	/**
	 * Equals the eight cases, 0 through 7, handled by both switches; changing one without the
	 * others misaligns or drops fields.
	 */
	@Override
	public int getPropertyCount() {
		return 8;
	}

	/**
	 * Writes only the name and type into info and ignores the properties table. The names are the
	 * same strings the SOAP constructor looks up.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsPackages";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageIndex";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageSize";
			break;
		case 3:
			info.type = Long.class;
			info.name = "BusinessID";
			break;
		case 4:
			info.type = Long.class;
			info.name = "LoggedInUserID";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Device";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Version";
			break;
		case 7:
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
