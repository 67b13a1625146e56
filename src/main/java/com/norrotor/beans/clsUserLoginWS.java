/*
 * Login and registration payload that is exchanged as a SOAP object through KvmSerializable and
 * can also be Java-serialized. The SoapObject constructor copies each named property that is
 * present, converting text primitives with parseInt or parseLong, and leaves absent or null values
 * at their defaults. Outgoing serialization asks getPropertyCount for 20 entries. For each index
 * it pulls the value from getProperty and the name and type from getPropertyInfo, so the two
 * switches must stay aligned. isLoginCache is the one field outside that index list, so it is
 * never sent through this interface.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

/**
 * Bean class for User Login
 * 
 */
public class clsUserLoginWS implements KvmSerializable, Serializable {

	/**
	 * Device and token identifiers, sent as the string properties DeviceID and TokenID at indexes
	 * 0 and 1.
	 */
	public String deviceID;
	public String tokenID;
	/**
	 * Integer code sent as OperationType at index 2; nothing in this class interprets its values.
	 */
	public int operationType;
	/**
	 * Starts true and lives only on the Java side: it has no property index and the SoapObject
	 * constructor never sets it, so it survives Java serialization but not a SOAP round trip.
	 */
	public boolean isLoginCache = true;

	/**
	 * The strings from here through googleImagePath fill indexes 3 to 11; each one stays null
	 * until it is assigned or read from a response.
	 */
	public String oSVersion;
	public String userName;
	public String password;
	public String firstName;
	public String lastName;
	public String email;
	public String gender;
	public String socialUserID;
	public String googleImagePath;
	/**
	 * Integer codes sent as LoginType and NotificationMode at indexes 12 and 13.
	 */
	public int loginType;
	public int notificationMode;
	/**
	 * 64-bit IDs, typed as Long on the wire at indexes 14 and 15.
	 */
	public long businessID;
	public long loggedInUserID;
	/**
	 * Device, version and security code are plain strings at indexes 16 to 18 and have no preset
	 * values in this class.
	 */
	public String device;
	public String version;
	public String securityCode;
	/**
	 * Capitalised unlike the other fields but handled the same way: index 19, integer type, wire
	 * name CountryId.
	 */
	public int CountryId;
	/**
	 * Empty constructor for building an outgoing request by setting the public fields directly.
	 */
	public clsUserLoginWS() {

	}

	/**
	 * Populates the fields from a SOAP response by property name, so lookup order does not matter;
	 * a null object returns with every field at its initial value, and isLoginCache stays true.
	 */
	public clsUserLoginWS(SoapObject obj) {
		if (obj == null)
			return;
		if (obj.hasProperty("DeviceID")) {
			Object j = obj.getProperty("DeviceID");

			if (j != null) {
				// Exact class match: a SoapPrimitive becomes its text, a plain String is taken as
				// is, and any other type leaves deviceID unchanged.
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					deviceID = j1.toString();
				} else if (j instanceof String) {
					deviceID = (String) j;
				}
			}

		}
		if (obj.hasProperty("TokenID")) {
			Object j = obj.getProperty("TokenID");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					tokenID = j1.toString();
				} else if (j instanceof String) {
					tokenID = (String) j;
				}
			}

		}
		if (obj.hasProperty("OperationType")) {
			Object j = obj.getProperty("OperationType");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					// Text such as "3" parses to 3; non-numeric text throws NumberFormatException
					// out of the constructor.
					operationType = Integer.parseInt(j1.toString());
				} else if (j instanceof Number) {
					operationType = (Integer) j;
				}
			}

		}
		if (obj.hasProperty("OSVersion")) {
			Object j = obj.getProperty("OSVersion");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					oSVersion = j1.toString();
				} else if (j instanceof String) {
					oSVersion = (String) j;
				}
			}

		}
		if (obj.hasProperty("UserName")) {
			Object j = obj.getProperty("UserName");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					userName = j1.toString();
				} else if (j instanceof String) {
					userName = (String) j;
				}
			}

		}
		if (obj.hasProperty("Password")) {
			Object j = obj.getProperty("Password");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					password = j1.toString();
				} else if (j instanceof String) {
					password = (String) j;
				}
			}

		}
		if (obj.hasProperty("FirstName")) {
			Object j = obj.getProperty("FirstName");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					firstName = j1.toString();
				} else if (j instanceof String) {
					firstName = (String) j;
				}
			}

		}
		if (obj.hasProperty("LastName")) {
			Object j = obj.getProperty("LastName");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					lastName = j1.toString();
				} else if (j instanceof String) {
					lastName = (String) j;
				}
			}

		}
		if (obj.hasProperty("Email")) {
			Object j = obj.getProperty("Email");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					email = j1.toString();
				} else if (j instanceof String) {
					email = (String) j;
				}
			}

		}
		if (obj.hasProperty("Gender")) {
			Object j = obj.getProperty("Gender");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					gender = j1.toString();
				} else if (j instanceof String) {
					gender = (String) j;
				}
			}

		}
		if (obj.hasProperty("SocialUserID")) {
			Object j = obj.getProperty("SocialUserID");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					socialUserID = j1.toString();
				} else if (j instanceof String) {
					socialUserID = (String) j;
				}
			}

		}
		if (obj.hasProperty("GoogleImagePath")) {
			Object j = obj.getProperty("GoogleImagePath");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					googleImagePath = j1.toString();
				} else if (j instanceof String) {
					googleImagePath = (String) j;
				}
			}

		}
		if (obj.hasProperty("LoginType")) {
			Object j = obj.getProperty("LoginType");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					// Same parsing rule as OperationType; a response without LoginType keeps the
					// default 0.
					loginType = Integer.parseInt(j1.toString());
				} else if (j instanceof Number) {
					loginType = (Integer) j;
				}
			}

		}
		if (obj.hasProperty("NotificationMode")) {
			Object j = obj.getProperty("NotificationMode");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					notificationMode = Integer.parseInt(j1.toString());
				} else if (j instanceof Number) {
					notificationMode = (Integer) j;
				}
			}

		}
		// BusinessID and LoggedInUserID accept either text, parsed as a long, or any Number,
		// widened with longValue.
		if (obj.hasProperty("BusinessID")) {
			Object j = obj.getProperty("BusinessID");

			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j1 = (SoapPrimitive) j;
					// The text is parsed as a long. Non-numeric text
					// throws NumberFormatException.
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
					// The text "-1" would give -1L, since parseLong accepts a leading minus sign.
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
			// Read last but, like every other property, regardless of its position; a missing
			// CountryId leaves the field at 0.
			if (obj.hasProperty("CountryId")) {
				Object j = obj.getProperty("CountryId");

				if (j != null) {
					if (j.getClass().equals(SoapPrimitive.class)) {
						SoapPrimitive j1 = (SoapPrimitive) j;
						CountryId = Integer.parseInt(j1.toString());
					} else if (j instanceof Number) {
						CountryId = (Integer) j;
					}
				}

			}
	}

	@Override
	public Object getProperty(int arg0) {
		// Returns each value by index and autoboxes the int and long fields; this order sets the
		// outgoing sequence and must match getPropertyInfo.
		switch (arg0) {
		case 0:
			return deviceID;
		case 1:
			return tokenID;
		case 2:
			return operationType;
		case 3:
			return oSVersion;
		case 4:
			return userName;
		case 5:
			return password;
		case 6:
			return firstName;
		case 7:
			return lastName;
		case 8:
			return email;
		case 9:
			return gender;
		case 10:
			return socialUserID;
		case 11:
			return googleImagePath;
		case 12:
			return loginType;
		case 13:
			return notificationMode;
		case 14:
			// Boxed as Long, which agrees with the Long.class type declared for index 14.
			return businessID;
		case 15:
			return loggedInUserID;
		case 16:
			return device;
		case 17:
			return version;
		case 18:
			return securityCode;
		case 19:
			return this.CountryId;

		}
		// Any index outside 0 to 19 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Equals the 20 cases in each switch; adding a field means adding a case to both switches
		// and raising this count together.
		return 20;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {

		// Fills in the wire name and type for the index; the Hashtable argument is not used, and
		// an unknown index leaves info as the caller passed it.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DeviceID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TokenID";
			break;
		case 2:
			// INTEGER_CLASS is used for the int properties at indexes 2, 12, 13 and 19 and
			// Long.class for the two IDs at 14 and 15; every other entry is a string.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "OperationType";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OSVersion";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UserName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Password";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FirstName";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LastName";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Gender";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SocialUserID";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "GoogleImagePath";
			break;
		case 12:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "LoginType";
			break;
		case 13:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NotificationMode";
			break;
		case 14:
			info.type = Long.class;
			info.name = "BusinessID";
			break;
		case 15:
			info.type = Long.class;
			info.name = "LoggedInUserID";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Device";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Version";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SecurityCode";
			break;
		case 19:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CountryId";
			break;


		}
	}

	/**
	 * Writes by index are ignored; incoming data is taken in through the SoapObject constructor or
	 * direct field assignment.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
		// no inverse logic needed

	}

}
