/*
 * Holds seventeen public request values (paging, coordinates, numeric codes and ids, two date
 * strings, a flag, and device, version and security-code strings) and maps them to and from SOAP
 * under the KvmSerializable contract. The SoapObject constructor reads each named element and
 * either parses SoapPrimitive text or takes a value that is already typed. An absent or null
 * element leaves its field at the Java default. On output, a serializer walks indices 0 to
 * getPropertyCount()-1 and asks getPropertyInfo for each name and type and getProperty for each
 * value, so all three must list the same fields in the same order.
 */
package com.norrotor.beans;

import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

public class clsFeaturedPromList implements KvmSerializable {
	public int currentpageIndex;
	public String device;

	public double latitude;
	public double longitude;
	public int pageSize;
	public long promotionCodeID;
	public String securityCode;
	public String version;

	/**
	 * Leaves every field at its Java default (0, 0.0, false or null) so a caller can assign the
	 * public fields directly before the object is serialized.
	 */
	public clsFeaturedPromList() {
	}

	/**
	 * Fills fields from a SOAP response one element at a time. Each block runs only when
	 * hasProperty finds the name and the value is non-null, so a missing element leaves its field
	 * untouched. The blocks write distinct fields, so their order does not change the result.
	 */
	public clsFeaturedPromList(SoapObject soapObject) {
		// A null argument returns at once and gives the same all-default object as the no-argument
		// constructor.
		if (soapObject == null) {
			return;
		} else {

			/** Begin Deserialize to CurrentpageIndex */

			if (soapObject.hasProperty("CurrentpageIndex")) {
				Object obj = soapObject.getProperty("CurrentpageIndex");
				if (obj != null) {
					// The exact class test sends SoapPrimitive values down the text path, where
					// "3" becomes 3. Text that is not a whole number within int range throws
					// NumberFormatException out of the constructor, and no later element is read.
					if (obj.getClass().equals(SoapPrimitive.class)) {
						currentpageIndex = Integer
								.parseInt(((SoapPrimitive) obj).toString());
					} else if (obj instanceof Number) {
						// When the value arrives as an object rather than text, it is unboxed
						// through an Integer cast.
						currentpageIndex = (Integer) obj;
					}

				}

			}
			/** End CurrentpageIndex */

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

			/** Begin Deserialize to CountryID */

			if (soapObject.hasProperty("CountryID")) {
				Object obj = soapObject.getProperty("CountryID");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						countryID = Integer.parseInt(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						countryID = (Integer) obj;
					}
				}

			}
			/** End CountryID */

			/** Begin Deserialize to Latitude */

			if (soapObject.hasProperty("Latitude")) {
				Object obj = soapObject.getProperty("Latitude");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Text such as "12.5" parses to 12.5 through Double.parseDouble; the
						// non-text branch unboxes a Double instead.
						latitude = Double.parseDouble(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						latitude = (Double) obj;
					}
				}

			}
			/** End Latitude */

			/** Begin Deserialize to Longitude */

			if (soapObject.hasProperty("Longitude")) {
				Object obj = soapObject.getProperty("Longitude");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						longitude = Double.parseDouble(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						longitude = (Double) obj;
					}
				}

			}
			/** End Longitude */
			/** Begin Deserialize to Radius */

			if (soapObject.hasProperty("Radius")) {
				Object obj = soapObject.getProperty("Radius");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						radius = Integer.parseInt(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						radius = (Integer) obj;
					}
				}

			}
			/** End Radius */
			/** Begin Deserialize to SortingValue */

			if (soapObject.hasProperty("SortingValue")) {
				Object obj = soapObject.getProperty("SortingValue");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						sortingValue = Integer.parseInt(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						sortingValue = (Integer) obj;
					}
				}

			}
			/** End SortingValue */
			/** Begin Deserialize to BusinessFacilityValues */

			if (soapObject.hasProperty("BusinessFacilityValues")) {
				Object obj = soapObject.getProperty("BusinessFacilityValues");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// The text is stored as received with no parsing, so this class does no
						// format checking on it.
						businessFacilityValues = (((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof String) {
						businessFacilityValues = (String) obj;
					}
				}

			}
			/** End BusinessFacilityValues */

			/** Begin Deserialize to PromotionCodeID */

			if (soapObject.hasProperty("PromotionCodeID")) {
				Object obj = soapObject.getProperty("PromotionCodeID");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// The text is parsed as a long to match the field, so text beyond the
						// long range throws NumberFormatException.
						promotionCodeID = Long
								.parseLong(((SoapPrimitive) obj).toString());
					} else if (obj instanceof Number) {
						// An Integer value is unboxed and widened into the long field, so 42
						// becomes 42L.
						promotionCodeID = (Integer) obj;
					}
				}

			}
			/** End PromotionCodeID */

			/** Begin Deserialize to FromDate */

			if (soapObject.hasProperty("FromDate")) {
				Object obj = soapObject.getProperty("FromDate");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Both date fields stay as raw text; nothing here parses or validates
						// them.
						fromDate = (((SoapPrimitive) obj).toString());
					} else if (obj instanceof String) {
						fromDate = (String) obj;
					}
				}

			}
			/** End FromDate */
			/** Begin Deserialize to ToDate */

			if (soapObject.hasProperty("ToDate")) {
				Object obj = soapObject.getProperty("ToDate");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						toDate = (((SoapPrimitive) obj).toString());
					} else if (obj instanceof String) {
						toDate = (String) obj;
					}
				}

			}
			/** End ToDate */

			/** Begin Deserialize to blIsRandom */

			if (soapObject.hasProperty("blIsRandom")) {
				Object obj = soapObject.getProperty("blIsRandom");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Boolean.parseBoolean returns true only for "true" in any letter case.
						// Text such as "1" or "yes" gives false, and the call never throws.
						blIsRandom = Boolean
								.parseBoolean(((SoapPrimitive) obj).toString());
					} else if (obj instanceof Boolean) {
						blIsRandom = (Boolean) obj;
					}
				}

			}

			/** End blIsRandom */
			/** Begin Deserialize to BusinessID */

			if (soapObject.hasProperty("BusinessID")) {
				Object obj = soapObject.getProperty("BusinessID");
				if (obj != null) {
					if (obj.getClass().equals(SoapPrimitive.class)) {
						// Same long-range parse as PromotionCodeID.
						businessID = Long.parseLong(((SoapPrimitive) obj)
								.toString());
					} else if (obj instanceof Number) {
						businessID = (Integer) obj;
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
						loggedInUserID = (Integer) obj;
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
	 * Fields declared after the constructor are still filled by it. Their serialization indices
	 * come from the getProperty switch, not from where they appear here.
	 */
	public int countryID;
	public String businessFacilityValues;
	public String fromDate;
	public String toDate;
	public int radius;
	public int sortingValue;
	public boolean blIsRandom;
	public long businessID;
	public long loggedInUserID;

	/**
	 * Returns each field boxed, chosen by index. The order must match getPropertyInfo because the
	 * value at index i is paired with the name and type given for i. For example, index 3 yields
	 * latitude as a Double under the name Latitude.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return currentpageIndex;
		case 1:
			return pageSize;
		case 2:
			return countryID;
		case 3:
			return latitude;
		case 4:
			return longitude;
		case 5:
			return radius;
		case 6:
			return sortingValue;
		case 7:
			return businessFacilityValues;
		case 8:
			return promotionCodeID;
		case 9:
			return fromDate;
		case 10:
			return toDate;
		case 11:
			return blIsRandom;
		case 12:
			return businessID;
		case 13:
			return loggedInUserID;
		case 14:
			return device;
		case 15:
			return version;
		case 16:
			return securityCode;

		}
		// Any index outside 0 to 16 falls through to null.
		return null;
	}

	/**
	 * Must equal the number of cases handled by both switches (0 through 16). A larger count would
	 * request indices that return null and leave info as the caller passed it. A smaller count
	 * would drop trailing fields such as SecurityCode.
	 */
	@Override
	public int getPropertyCount() {
		return 17;
	}

	/**
	 * Writes only the name and type into the supplied info and never consults the properties
	 * table. The names are the same strings the SOAP constructor looks up, so a value written
	 * under one can be read back by that name.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CurrentpageIndex";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PageSize";
			break;

		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CountryID";
			break;
		case 3:
			// Double and Long use the class objects directly, while integer, string and boolean
			// entries use PropertyInfo's constants.
			info.type = Double.class;
			info.name = "Latitude";
			break;
		case 4:
			info.type = Double.class;
			info.name = "Longitude";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Radius";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "SortingValue";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BusinessFacilityValues";
			break;
		case 8:
			info.type = Long.class;
			info.name = "PromotionCodeID";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FromDate";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ToDate";
			break;
		case 11:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "blIsRandom";
			break;
		case 12:
			info.type = Long.class;
			info.name = "BusinessID";
			break;
		case 13:
			info.type = Long.class;
			info.name = "LoggedInUserID";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Device";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Version";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SecurityCode";
			break;

		}
	}

	/**
	 * Ignores both arguments, so fields change only through the constructor or by direct
	 * assignment.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

}
