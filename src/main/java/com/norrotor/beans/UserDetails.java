/*
 * Holds one user record as public fields and moves it between the ksoap2clone SOAP object model
 * and Java. The SoapObject constructor looks up each named property, parses the text of an exact
 * SoapPrimitive or unboxes a value already of the field's type, and otherwise leaves that field at
 * its Java default. For output, getProperty and getPropertyInfo share one numbering from 0 to 110.
 * The first returns the boxed field value for an index, and the second gives the wire name and
 * type class for that same index. getPropertyCount gives the size of that range, so the three
 * methods must change together whenever a property is added or moved.
 */
package com.norrotor.beans;

import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

/**
 * Each written property has one index, and getProperty and getPropertyInfo must agree on it. The
 * index order is not the field order everywhere: requestBookTextForClass sits at 109, while
 * requestBookText is at 92. To add a property, add a case with the same index to both switches and
 * raise getPropertyCount by one.
 */
public class UserDetails implements KvmSerializable{
    public String fullName;
    public String useTypeName;
    public String stateName;
    public String stateCode;
    public String lastAppointment;
    /**
     * Written as Long at index 4. The text branch uses Long.parseLong, so a value past the int
     * range, such as 3000000000, still parses.
     */
    public long balancePoints;
    public String roleName;
    public String customerSince;
    public String question;
    public String referredBy;
    public String generalTag;
    public String cCUserName;
    /**
     * Written at index 11 with Double.class. Text is read with Double.parseDouble, so 12.50
     * becomes 12.5 and 1e2 becomes 100.0.
     */
    public double totalAmtPaid;
    /**
     * An int count. Text past the int limit of 2147483647, such as 2147483648, makes
     * Integer.parseInt throw.
     */
    public int totalNoOfBooking;
    public int sortOrder;
    public String createdUserDate;
    /**
     * Written out as Long.class at index 15.
     */
    public long userID;
    public String firstName;
    public String lastName;
    public String emailId;
    public String username;
    public String password;
    public int questionId;
    public String answer;
    public String street;
    public String streetNo;
    public int stateID;
    public String city;
    public String zip;
    public boolean gender;
    public String birthDate;
    public String photo;
    public String dayPhone;
    public String nightPhone;
    public String cell;
    public String fax;
    public String userType;
    public long roleID;
    public int noShowLastYear;
    public int cancelledAppoinmentLastYear;
    public boolean isNotifyBySMS;
    public boolean isNotifyByEmail;
    public boolean isNotifyByBusinessEmail;
    public boolean isNotifyByAllBusinessEmail;
    public boolean isNotifyByPushNotification;
    public int yearOfGraduation;
    public int yearOfStartedBusiness;
    public long businessID;
    public String businessSummary;
    public boolean isAdmin;
    public boolean isActive;
    public boolean isFeatured;
    public String featuredStartDate;
    public String featuredEndDate;
    public String featuredRecurrentPaymentDate;
    public boolean isDelayPayment;
    public String delayRecurrentPaymentDate;
    public long featuredShopID;
    public double serviceProviderRank;
    public String allergy;
    public String creditCardType;
    public String creditCardNumber;
    public String securityCode;
    public int expMonth;
    public int expYear;
    public String cCFirstName;
    public String cCMiddleName;
    public String cCLastName;
    public boolean isFirstTimeCustomer;
    public int loginDuration;
    public boolean isEmailSent;
    public int mobileProviderID;
    public String billingStreet;
    public String billingStreetNo;
    public int billingStateID;
    public String billingCity;
    public String billingZip;
    public String deviceVersion;
    public boolean showContactInfo;
    public long cCUserID;
    public boolean isSoftDelete;
    public String swipeCardID;
    public long createdBy;
    public String createdDate;
    public long modifiedBy;
    public String modifiedDate;
    public String iPAddress;
    public int countryID;
    public long calendarID;
    public long sPBusinessID;
    public String sPBusinessName;
    public String fBUserID;
    public String googleUserID;
    public String requestBookText;
    public String requestBookTextForClass;
    public String mobileProviderName;
    public String sCustomMessage;
    public String device;
    public boolean isFromWizard;
    public boolean isCellNoRequired;
    public boolean isSync;
    public int emailTypeID;
    public String sCardSwipeString;
    public int businessCount;
    public boolean isClockInDone;
    public boolean isSuperAdmin;
    public String cDNUrl;
    public String containerName;
    public int notesCount;
	public String membershipName;
	public boolean isNewCustomer;
	/**
	 * The capitalised name is the one used in getProperty at index 110. The constructor fills it
	 * through Boolean.valueOf.
	 */
	public boolean IsZenSwipeEnabled;
	
	/**
	 * Leaves every field at its Java default (null, 0 or false) until the public fields are
	 * assigned.
	 */
	public UserDetails() 
	{
	}
	
	/**
	 * Builds the bean from a decoded SOAP object, one independent block per key, run in field
	 * order. Each block checks the key, fetches the value, and parses the text of an exact
	 * SoapPrimitive or casts a value already of the expected kind. An exception from any block
	 * propagates out, so the caller gets no object and later blocks never run.
	 */
	public UserDetails(SoapObject obj) 
	{
		// With null input every field keeps its default: strings null, numbers 0 and booleans
		// false.
		if (obj == null) 
			return;
			
		// The getClass().equals test accepts only the exact class SoapPrimitive. A nested
		// SoapObject, or any type matching neither branch, falls through, and fullName stays null.
		// Written back at index 0 under the same key.
		if (obj.hasProperty("FullName")) 
		{
			Object j= obj.getProperty("FullName");
			if (j!=null && j.getClass().equals(SoapPrimitive.class))
	           fullName = ((SoapPrimitive)j).toString();
            else if(j!=null && j instanceof String)
			   fullName = (String)j;
        }
         // The value is copied as text. A missing key or a null value leaves useTypeName null.
         // Written at index 1 under UseTypeName.
         if (obj.hasProperty("UseTypeName")) 
		 {
             Object j= obj.getProperty("UseTypeName");
             if (j!=null && j.getClass().equals(SoapPrimitive.class))
                useTypeName = ((SoapPrimitive)j).toString();
            else if(j!=null && j instanceof String)
			   useTypeName = (String)j;
         }
		 // StateName is copied as text and written at index 2. It is read separately from StateID,
		 // which parses as an int further down.
		 if (obj.hasProperty("StateName")) 
		 {
             Object j= obj.getProperty("StateName");
             if (j!=null && j.getClass().equals(SoapPrimitive.class))
                stateName = ((SoapPrimitive)j).toString();
            else if(j!=null && j instanceof String)
			   stateName = (String)j;
         }
		  // StateCode is the one input key with no output index: index 3 goes to LastAppointment.
		  // So stateCode is filled here but never returned by getProperty or named by
		  // getPropertyInfo.
		  if (obj.hasProperty("StateCode")) 
		  {
              Object j= obj.getProperty("StateCode");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 stateCode = ((SoapPrimitive)j).toString();
             else if(j!=null && j instanceof String)
				 stateCode = (String)j;
          }
		 // LastAppointment is kept as the raw text received, with no date parsing. It is written
		 // back as a string at index 3.
		 if (obj.hasProperty("LastAppointment")) 
		 {
             Object j= obj.getProperty("LastAppointment");
             if (j!=null && j.getClass().equals(SoapPrimitive.class))
                lastAppointment = ((SoapPrimitive)j).toString();
            else if(j!=null && j instanceof String)
			   lastAppointment = (String)j;
         }
		 // balancePoints is a long; the Number branch of this block goes through Integer.
		 if (obj.hasProperty("BalancePoints")) 
		  {
              Object j= obj.getProperty("BalancePoints");
              // Text such as an empty string or "12.0" throws NumberFormatException, which leaves
              // the constructor.
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 balancePoints =Long.parseLong(((SoapPrimitive)j).toString());
             else if(j!=null && j instanceof Number)
				 balancePoints = ((Integer)j); 
          }
		  // RoleName is copied as text and written at index 5. RoleID is a separate key, parsed as
		  // a long later.
		  if (obj.hasProperty("RoleName")) 
		  {
              Object j= obj.getProperty("RoleName");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 roleName = ((SoapPrimitive)j).toString();
             else if(j!=null && j instanceof String)
 			   roleName = (String)j;
          }
		 // CustomerSince stays as raw text, not a parsed date, and is written at index 6.
		 if (obj.hasProperty("CustomerSince")) 
		  {
              Object j= obj.getProperty("CustomerSince");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 customerSince = ((SoapPrimitive)j).toString();
             else if(j!=null && j instanceof String)
 			   customerSince = (String)j;
          }
		  // Question text is written at index 7. QuestionId is a separate key, read later as an
		  // int.
		  if (obj.hasProperty("Question")) 
		  {
              Object j= obj.getProperty("Question");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 question = ((SoapPrimitive)j).toString();
             else if(j!=null && j instanceof String)
 			   question = (String)j;
          }
		  // ReferredBy is copied as text and written at index 8.
		  if (obj.hasProperty("ReferredBy")) 
		  {
              Object j= obj.getProperty("ReferredBy");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 referredBy = ((SoapPrimitive)j).toString();
             else if(j!=null && j instanceof String)
 			   referredBy = (String)j;
          }
		  // GeneralTag is copied as text and written at index 9.
		  if (obj.hasProperty("GeneralTag")) 
		  {
              Object j= obj.getProperty("GeneralTag");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 generalTag = ((SoapPrimitive)j).toString();
             else if(j!=null && j instanceof String)
 			   generalTag = (String)j;
          }
		   // CCUserName is copied as text and written at index 10. CCUserID is a separate key,
		   // parsed as a long further down.
		   if (obj.hasProperty("CCUserName")) 
		   {
               Object j= obj.getProperty("CCUserName");
               if (j!=null && j.getClass().equals(SoapPrimitive.class))
                  cCUserName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
  			   cCUserName = (String)j;
           }
		   // Double.parseDouble accepts forms such as 12.50 (giving 12.5), 1e2 (giving 100.0) and
		   // NaN. Empty or non-numeric text throws NumberFormatException out of the constructor.
		   // Written at index 11.
		   if (obj.hasProperty("TotalAmtPaid")) 
		   {
               Object j= obj.getProperty("TotalAmtPaid");
               if (j!=null && j.getClass().equals(SoapPrimitive.class))
                  totalAmtPaid =Double.parseDouble(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
  			   totalAmtPaid = (Double)j;
           }
		   // Integer.parseInt turns 7 into 7 and -3 into -3. Text such as 7.0, " 7" with a space,
		   // or 2147483648 throws NumberFormatException, and the constructor fails. Written at
		   // index 12.
		   if (obj.hasProperty("TotalNoOfBooking")) 
		   {
              Object j= obj.getProperty("TotalNoOfBooking");
              if (j!=null && j.getClass().equals(SoapPrimitive.class))
                 totalNoOfBooking =Integer.parseInt(((SoapPrimitive)j).toString());
             else if(j!=null && j instanceof Number)
 			   totalNoOfBooking = (Integer)j;
            }
		    // SortOrder uses the same int parsing and failure cases, and is written at index 13.
		    if (obj.hasProperty("SortOrder")) 
		    {
                Object j= obj.getProperty("SortOrder");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   sortOrder =Integer.parseInt(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Number)
   			   sortOrder = (Integer)j;
            }
			// CreatedUserDate is kept as text and written at index 14. It is a different key from
			// CreatedDate, which is read near the end.
			if (obj.hasProperty("CreatedUserDate")) 
			{
                Object j= obj.getProperty("CreatedUserDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   createdUserDate = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
 			   createdUserDate = (String)j;
            }
			// Long.parseLong lets UserID go past the int range: 3000000000 parses here, while the
			// same text in any int field below would throw.
			if (obj.hasProperty("UserID")) 
			{
                Object j= obj.getProperty("UserID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   userID = Long.parseLong(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Number)
 			   userID = ((Integer)j); 
            }
			// FirstName is copied as text and written at index 16. The card-holder names come from
			// the separate CC* keys.
			if (obj.hasProperty("FirstName")) 
			{
                Object j= obj.getProperty("FirstName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   firstName = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
 			   firstName = (String)j;
            }
			// LastName is copied as text and written at index 17.
			if (obj.hasProperty("LastName")) 
			{
                Object j= obj.getProperty("LastName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   lastName = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
 			   lastName = (String)j;
           }
			// EmailId is stored exactly as received, with no format check, and written at index
			// 18.
			if (obj.hasProperty("EmailId")) 
			{
                Object j= obj.getProperty("EmailId");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   emailId = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
 			   emailId = (String)j;
            }
			 // Username is copied as text and written at index 19.
			 if (obj.hasProperty("Username")) 
			 {
                 Object j= obj.getProperty("Username");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    username = ((SoapPrimitive)j).toString();
                else if(j!=null && j instanceof String)
 			   username = (String)j;
             }
			 // Password is copied as plain text and written back at index 20 with the other string
			 // properties.
			 if (obj.hasProperty("Password")) 
			 {
                 Object j= obj.getProperty("Password");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    password = ((SoapPrimitive)j).toString();
                else if(j!=null && j instanceof String)
 			   password = (String)j;
             }
			 // QuestionId is parsed as an int, so a non-integer value throws, and is written at
			 // index 21.
			 if (obj.hasProperty("QuestionId")) 
			 {
                Object j= obj.getProperty("QuestionId");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   questionId =Integer.parseInt(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Number)
					questionId = ((Integer)j); 
            }
			// Answer is copied as text and written at index 22.
			if (obj.hasProperty("Answer")) 
			{
                Object j= obj.getProperty("Answer");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   answer = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
   			   answer = (String)j;
             }
			// Street is copied as text and written at index 23. The billing address has its own
			// Billing* keys further down.
			if (obj.hasProperty("Street")) 
			{
                Object j= obj.getProperty("Street");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   street = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
   			   street = (String)j;
            }
			// StreetNo is text, not a number, so values such as 12A are kept as received. Written
			// at index 24.
			if (obj.hasProperty("StreetNo")) 
			{
                Object j= obj.getProperty("StreetNo");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   streetNo = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
   			   streetNo = (String)j;
            }
			// StateID is parsed as an int and written at index 25. It is read on its own, apart
			// from StateName and StateCode.
			if (obj.hasProperty("StateID")) 
			{
                 Object j= obj.getProperty("StateID");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    stateID =Integer.parseInt((((SoapPrimitive)j).toString()));
                else if(j!=null && j instanceof Number)
 			   stateID = ((Integer)j);
             }
			// City is copied as text and written at index 26.
			if (obj.hasProperty("City")) 
			{
                Object j= obj.getProperty("City");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   city = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   city = (String)j;
           }
			// Zip is text, so a leading zero, as in 02110, survives. Parsing it as a number would
			// drop the zero. Written at index 27.
			if (obj.hasProperty("Zip")) 
			{
                Object j= obj.getProperty("Zip");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   zip = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   zip = (String)j;
             }
			// Boolean.parseBoolean gives true only for the word true, in any letter case. Text
			// such as 1, yes or an empty string gives false and never throws. Written at index 28
			// with BOOLEAN_CLASS.
			if (obj.hasProperty("Gender")) 
			{
                Object j= obj.getProperty("Gender");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   gender =Boolean.parseBoolean((((SoapPrimitive)j).toString()));
               else if(j!=null && j instanceof Boolean)
			   gender = ((Boolean)j);
             }
			// BirthDate is kept as the raw text received and written at index 29.
			if (obj.hasProperty("BirthDate")) 
			{
                Object j= obj.getProperty("BirthDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   birthDate = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   birthDate = (String)j;
             }
			// Photo is copied as text and written at index 30.
			if (obj.hasProperty("Photo")) 
			{
                Object j= obj.getProperty("Photo");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   photo = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   photo = (String)j;
             }
			// DayPhone is text, so symbols such as + and leading zeros are kept. Written at index
			// 31.
			if (obj.hasProperty("DayPhone")) 
			{
                Object j= obj.getProperty("DayPhone");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   dayPhone = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
   			   dayPhone = (String)j;
            }
			// NightPhone is copied as text and written at index 32.
			if (obj.hasProperty("NightPhone")) 
			{
                Object j= obj.getProperty("NightPhone");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   nightPhone = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
   			   nightPhone = (String)j;
             }
			// Cell is copied as text and written at index 33.
			if (obj.hasProperty("Cell")) 
			{
                Object j= obj.getProperty("Cell");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cell = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   cell = (String)j;
             }
			// Fax is copied as text and written at index 34.
			if (obj.hasProperty("Fax")) 
			{
                 Object j= obj.getProperty("Fax");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    fax = ((SoapPrimitive)j).toString();
                else if(j!=null && j instanceof String)
   			   fax = (String)j;
            }
			// UserType is a string here, read apart from the UseTypeName key at the top, and
			// written at index 35.
			if (obj.hasProperty("UserType")) 
			{
                Object j= obj.getProperty("UserType");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   userType = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
   			   userType = (String)j;
             }
			// RoleID is parsed as a long and written at index 36 with Long.class.
			if (obj.hasProperty("RoleID")) 
			{
                 Object j= obj.getProperty("RoleID");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    roleID =Long.parseLong(((SoapPrimitive)j).toString());
                else if(j!=null && j instanceof Number)
 			   roleID = ((Integer)j);
             }
			// NoShowLastYear is parsed as an int and written at index 37. A missing key leaves it
			// 0.
			if (obj.hasProperty("NoShowLastYear")) 
			{
                Object j= obj.getProperty("NoShowLastYear");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   noShowLastYear =Integer.parseInt(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Number)
   			   noShowLastYear = (Integer)j;
             }
			// The key is spelled CancelledAppoinmentLastYear, and getPropertyInfo uses the same
			// spelling at index 38, so both strings must change together.
			if (obj.hasProperty("CancelledAppoinmentLastYear")) 
			{
                Object j= obj.getProperty("CancelledAppoinmentLastYear");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cancelledAppoinmentLastYear =Integer.parseInt((((SoapPrimitive)j).toString()));
               else if(j!=null && j instanceof Number)
   			   cancelledAppoinmentLastYear = (Integer)j;
            }
			// IsNotifyBySMS and the four notification flags after it each parse on their own. A
			// missing key leaves that flag false, the same value as an explicit false. Written at
			// index 39.
			if (obj.hasProperty("IsNotifyBySMS")) 
			{
                Object j= obj.getProperty("IsNotifyBySMS");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isNotifyBySMS =Boolean.parseBoolean((((SoapPrimitive)j).toString()));
               else if(j!=null && j instanceof Boolean)
   			   isNotifyBySMS = ((Boolean)j);
             }
			// IsNotifyByEmail is parsed like the other flags and written at index 40.
			if (obj.hasProperty("IsNotifyByEmail")) 
			{
                Object j= obj.getProperty("IsNotifyByEmail");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isNotifyByEmail =Boolean.parseBoolean(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Boolean)
				isNotifyByEmail = ((Boolean)j);
             }
			// IsNotifyByBusinessEmail is written at index 41.
			if (obj.hasProperty("IsNotifyByBusinessEmail")) 
			{
                Object j= obj.getProperty("IsNotifyByBusinessEmail");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isNotifyByBusinessEmail =Boolean.parseBoolean((((SoapPrimitive)j).toString()));
               else if(j!=null && j instanceof Boolean)
   			   isNotifyByBusinessEmail = ((Boolean)j);
             }
			// IsNotifyByAllBusinessEmail is written at index 42. It is read apart from
			// IsNotifyByBusinessEmail.
			if (obj.hasProperty("IsNotifyByAllBusinessEmail")) 
			{
                Object j= obj.getProperty("IsNotifyByAllBusinessEmail");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isNotifyByAllBusinessEmail =Boolean.parseBoolean((((SoapPrimitive)j).toString()));
               else if(j!=null && j instanceof Boolean)
   			   isNotifyByAllBusinessEmail = ((Boolean)j);
             }
			// IsNotifyByPushNotification is written at index 43.
			if (obj.hasProperty("IsNotifyByPushNotification")) 
			{
                Object j= obj.getProperty("IsNotifyByPushNotification");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isNotifyByPushNotification =Boolean.parseBoolean(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Boolean)
				isNotifyByPushNotification = ((Boolean)j);
             }
			// YearOfGraduation is parsed as an int with no range check, so 0 or 99999 is accepted.
			// Written at index 44.
			if (obj.hasProperty("YearOfGraduation")) 
			{
                Object j= obj.getProperty("YearOfGraduation");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   yearOfGraduation =Integer.parseInt(((SoapPrimitive)j).toString());
            else if(j!=null && j instanceof Number)
   			   yearOfGraduation = (Integer)j;
            }
			// YearOfStartedBusiness is parsed as an int and written at index 45.
			if (obj.hasProperty("YearOfStartedBusiness")) 
			{
                Object j= obj.getProperty("YearOfStartedBusiness");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   yearOfStartedBusiness =Integer.parseInt(((SoapPrimitive)j).toString());
            else if(j!=null && j instanceof Number)
    			   yearOfStartedBusiness = (Integer)j;

             }
			// BusinessID is parsed as a long and written at index 46. SPBusinessID is a separate
			// key read later.
			if (obj.hasProperty("BusinessID")) 
			{
                Object j= obj.getProperty("BusinessID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   businessID =Long.parseLong(((SoapPrimitive)j).toString());
            else if(j!=null && j instanceof Number)
    			   businessID = ((Integer)j);
              }
			// BusinessSummary is copied as text and written at index 47.
			if (obj.hasProperty("BusinessSummary")) 
			{
                Object j= obj.getProperty("BusinessSummary");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   businessSummary = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
     			   businessSummary = (String)j;
             }
			// IsAdmin is written at index 48. IsSuperAdmin is a separate key near the end.
			if (obj.hasProperty("IsAdmin")) 
			{
                Object j= obj.getProperty("IsAdmin");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isAdmin =Boolean.parseBoolean(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Boolean)
				   isAdmin = ((Boolean)j);
             }
			// IsActive is parsed as a boolean and written at index 49.
			if (obj.hasProperty("IsActive")) 
			{
                Object j= obj.getProperty("IsActive");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isActive =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isActive = ((Boolean)j);
              }
			// IsFeatured is written at index 50. The three featured date keys that follow stay as
			// text and go to indices 51 to 53.
			if (obj.hasProperty("IsFeatured")) 
			{
                Object j= obj.getProperty("IsFeatured");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isFeatured =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isFeatured = ((Boolean)j);
              }
			// FeaturedStartDate is stored without date parsing.
			if (obj.hasProperty("FeaturedStartDate")) 
			{
                Object j= obj.getProperty("FeaturedStartDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   featuredStartDate = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   featuredStartDate = (String)j;
              }
			if (obj.hasProperty("FeaturedEndDate")) 
			{
                Object j= obj.getProperty("FeaturedEndDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   featuredEndDate = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   featuredEndDate = (String)j;
              }
			if (obj.hasProperty("FeaturedRecurrentPaymentDate")) 
			{
                Object j= obj.getProperty("FeaturedRecurrentPaymentDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   featuredRecurrentPaymentDate = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   featuredRecurrentPaymentDate = (String)j;
             }
			// IsDelayPayment is parsed as a boolean and written at index 54.
			if (obj.hasProperty("IsDelayPayment")) 
			{
                Object j= obj.getProperty("IsDelayPayment");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isDelayPayment =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isDelayPayment = ((Boolean)j);
              }
			// DelayRecurrentPaymentDate is kept as text and written at index 55.
			if (obj.hasProperty("DelayRecurrentPaymentDate")) 
			{
                Object j= obj.getProperty("DelayRecurrentPaymentDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   delayRecurrentPaymentDate = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   delayRecurrentPaymentDate = (String)j;
             }
			// FeaturedShopID is parsed as a long and written at index 56 with Long.class.
			if (obj.hasProperty("FeaturedShopID")) 
			{
                Object j= obj.getProperty("FeaturedShopID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   featuredShopID =Long.parseLong(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   featuredShopID = ((Integer)j);
              }
			// ServiceProviderRank is parsed as a double, so 4.5 stays 4.5 rather than being cut to
			// an int. Written at index 57 with Double.class.
			if (obj.hasProperty("ServiceProviderRank")) 
			{
                Object j= obj.getProperty("ServiceProviderRank");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   serviceProviderRank =Double.parseDouble(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   serviceProviderRank = (Double)j;
              }
			// This key begins with a lowercase letter, allergy, unlike its neighbours.
			// getPropertyInfo uses the same spelling at index 58.
			if (obj.hasProperty("allergy")) 
			{
                Object j= obj.getProperty("allergy");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   allergy = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   allergy = (String)j;
              }
			// CreditCardType is copied as text and written at index 59.
			if (obj.hasProperty("CreditCardType")) 
			{
                Object j= obj.getProperty("CreditCardType");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   creditCardType = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   creditCardType = (String)j;
              }
			// CreditCardNumber is text, so long digit strings and leading zeros are kept whole.
			// Written at index 60.
			if (obj.hasProperty("CreditCardNumber")) 
			{
                Object j= obj.getProperty("CreditCardNumber");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   creditCardNumber = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   creditCardNumber = (String)j;
             }
			// SecurityCode is also text, so a leading zero, as in 012, is not lost. Written at
			// index 61.
			if (obj.hasProperty("SecurityCode")) 
			{
                Object j= obj.getProperty("SecurityCode");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   securityCode = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   securityCode = (String)j;
              }
			// ExpMonth is parsed as an int with no range check, so 13 is accepted. Written at
			// index 62.
			if (obj.hasProperty("ExpMonth")) 
			{
                Object j= obj.getProperty("ExpMonth");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   expMonth =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   expMonth = ((Integer)j);
              }
			// ExpYear is parsed as an int and written at index 63.
			if (obj.hasProperty("ExpYear")) 
			{
                Object j= obj.getProperty("ExpYear");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   expYear =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   expYear = ((Integer)j);
              }
			// CCFirstName, CCMiddleName and CCLastName fill indices 64 to 66. They are separate
			// from FirstName and LastName.
			if (obj.hasProperty("CCFirstName")) 
			{
                Object j= obj.getProperty("CCFirstName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cCFirstName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   cCFirstName = (String)j;
              }
			if (obj.hasProperty("CCMiddleName")) 
			{
                Object j= obj.getProperty("CCMiddleName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cCMiddleName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   cCMiddleName = (String)j;
              }
			if (obj.hasProperty("CCLastName")) 
			{
                Object j= obj.getProperty("CCLastName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cCLastName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   cCLastName = (String)j;
              }
			// IsFirstTimeCustomer is written at index 67. IsNewCustomer is a different key read
			// near the end.
			if (obj.hasProperty("IsFirstTimeCustomer")) 
			{
                Object j= obj.getProperty("IsFirstTimeCustomer");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isFirstTimeCustomer =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isFirstTimeCustomer = ((Boolean)j);
              }
			// LoginDuration is parsed as an int and written at index 68.
			if (obj.hasProperty("LoginDuration")) 
			{
                Object j= obj.getProperty("LoginDuration");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   loginDuration =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   loginDuration = ((Integer)j);
              }
			// IsEmailSent is parsed as a boolean and written at index 69.
			if (obj.hasProperty("IsEmailSent")) 
			{
                Object j= obj.getProperty("IsEmailSent");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isEmailSent =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isEmailSent = ((Boolean)j);
             }
			// MobileProviderID is parsed as an int and written at index 70. MobileProviderName is
			// a separate text key read later.
			if (obj.hasProperty("MobileProviderID")) 
			{
                Object j= obj.getProperty("MobileProviderID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   mobileProviderID =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   mobileProviderID = ((Integer)j);
             }
     		// The billing keys follow the home address keys: BillingStreet, BillingStreetNo,
     		// BillingStateID, BillingCity and BillingZip fill indices 71 to 75 in that order.
     		if (obj.hasProperty("BillingStreet")) 
     		{
                Object j= obj.getProperty("BillingStreet");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   billingStreet = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   billingStreet = (String)j;
              }
     		if (obj.hasProperty("BillingStreetNo")) 
     		{
                Object j= obj.getProperty("BillingStreetNo");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   billingStreetNo = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   billingStreetNo = (String)j;
              }
     		// BillingStateID is parsed as an int, unlike the text billing fields around it, so
     		// non-numeric text throws here.
     		if (obj.hasProperty("BillingStateID")) 
     		{
                Object j= obj.getProperty("BillingStateID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   billingStateID =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   billingStateID = ((Integer)j);
              }
     		if (obj.hasProperty("BillingCity")) 
     		{
                Object j= obj.getProperty("BillingCity");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   billingCity = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   billingCity = (String)j;
              }
     		if (obj.hasProperty("BillingZip")) 
     		{
                Object j= obj.getProperty("BillingZip");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   billingZip = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   billingZip = (String)j;
              }
     		// DeviceVersion is copied as text and written at index 76. Device is a different key
     		// read later.
     		if (obj.hasProperty("DeviceVersion")) 
     		{
                Object j= obj.getProperty("DeviceVersion");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   deviceVersion = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   deviceVersion = (String)j;
              }
     		// ShowContactInfo is parsed as a boolean and written at index 77.
     		if (obj.hasProperty("ShowContactInfo")) 
     		{
                Object j= obj.getProperty("ShowContactInfo");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   showContactInfo =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   showContactInfo = ((Boolean)j);
              }
     		// CCUserID is parsed as a long and written at index 78 with Long.class.
     		if (obj.hasProperty("CCUserID")) 
     		{
                Object j= obj.getProperty("CCUserID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cCUserID = (Long.parseLong((((SoapPrimitive)j).toString())));
              else if(j!=null && j instanceof Number)
 			   cCUserID = ((Integer)j);
              }
     		// IsSoftDelete is parsed as a boolean and written at index 79.
     		if (obj.hasProperty("IsSoftDelete")) 
     		{
                Object j= obj.getProperty("IsSoftDelete");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isSoftDelete =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isSoftDelete = ((Boolean)j);
              }
     		// SwipeCardID is copied as text and written at index 80. sCardSwipeString is a
     		// separate key.
     		if (obj.hasProperty("SwipeCardID")) 
     		{
                Object j= obj.getProperty("SwipeCardID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   swipeCardID = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   swipeCardID = (String)j;
              }
     		// CreatedBy is parsed as a long and written at index 81.
     		if (obj.hasProperty("CreatedBy")) 
     		{
                Object j= obj.getProperty("CreatedBy");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   createdBy =Long.parseLong(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   createdBy = ((Integer)j);
              }
		    // CreatedDate is kept as raw text and written at index 82.
		    if (obj.hasProperty("CreatedDate")) 
		    {
                Object j= obj.getProperty("CreatedDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   createdDate = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   createdDate = (String)j;
              }
            // ModifiedBy is parsed as a long and written at index 83.
            if (obj.hasProperty("ModifiedBy")) 
            {
                Object j= obj.getProperty("ModifiedBy");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   modifiedBy =Long.parseLong(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   modifiedBy = ((Integer)j);
              }
	        // ModifiedDate is kept as raw text and written at index 84.
	        if (obj.hasProperty("ModifiedDate")) 
	        {
                Object j= obj.getProperty("ModifiedDate");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   modifiedDate = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   modifiedDate = (String)j;
              }
            // IPAddress is stored as text with no format check and written at index 85.
            if (obj.hasProperty("IPAddress")) 
            {
                Object j= obj.getProperty("IPAddress");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   iPAddress = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   iPAddress = (String)j;
              }
            // CountryID is parsed as an int and written at index 86.
            if (obj.hasProperty("CountryID")) 
            {
                Object j= obj.getProperty("CountryID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   countryID =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   countryID = ((Integer)j);
              }
            // CalendarID is parsed as a long and written at index 87.
            if (obj.hasProperty("CalendarID")) 
            {
                 Object j= obj.getProperty("CalendarID");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                calendarID =Long.parseLong(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   calendarID = ((Integer)j);
              }
            // SPBusinessID is parsed as a long and written at index 88. It is read apart from
            // BusinessID.
            if (obj.hasProperty("SPBusinessID")) 
            {
                 Object j= obj.getProperty("SPBusinessID");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                sPBusinessID =Long.parseLong(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   sPBusinessID = ((Integer)j);
              }
            // SPBusinessName is copied as text and written at index 89.
            if (obj.hasProperty("SPBusinessName")) 
            {
                Object j= obj.getProperty("SPBusinessName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   sPBusinessName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   sPBusinessName = (String)j;
              }
            // FBUserID is text, so an ID with more digits than a long can hold is kept intact.
            // Written at index 90.
            if (obj.hasProperty("FBUserID")) 
            {
                 Object j= obj.getProperty("FBUserID");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    fBUserID = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   fBUserID = (String)j;
               }
            // GoogleUserID is also kept as text and written at index 91.
            if (obj.hasProperty("GoogleUserID")) 
            {
                Object j= obj.getProperty("GoogleUserID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   googleUserID = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   googleUserID = (String)j;
              }
            // RequestBookText is copied as text and written at index 92.
            if (obj.hasProperty("RequestBookText")) 
            {
                Object j= obj.getProperty("RequestBookText");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   requestBookText = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   requestBookText = (String)j;
              }
            // RequestBookTextForClass is read here, right after RequestBookText, but written at
            // index 109, near the end of the table.
            if (obj.hasProperty("RequestBookTextForClass")) 
            {
                 Object j= obj.getProperty("RequestBookTextForClass");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    requestBookTextForClass = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   requestBookTextForClass = (String)j;
               }
            // MobileProviderName is copied as text and written at index 93.
            if (obj.hasProperty("MobileProviderName")) 
            {
                Object j= obj.getProperty("MobileProviderName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   mobileProviderName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   mobileProviderName = (String)j;
              }
            // The key starts with a lowercase letter, sCustomMessage, and is spelled the same at
            // index 94.
            if (obj.hasProperty("sCustomMessage")) 
            {
                Object j= obj.getProperty("sCustomMessage");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   sCustomMessage = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   sCustomMessage = (String)j;
              }
            // Device is copied as text and written at index 95.
            if (obj.hasProperty("Device")) 
            {
                 Object j= obj.getProperty("Device");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    device = ((SoapPrimitive)j).toString();
               else if(j!=null && j instanceof String)
  			   device = (String)j;
               }
            // IsFromWizard is parsed as a boolean and written at index 96.
            if (obj.hasProperty("IsFromWizard")) 
            {
                Object j= obj.getProperty("IsFromWizard");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isFromWizard =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isFromWizard = ((Boolean)j);
              }
            // IsCellNoRequired is parsed as a boolean and written at index 97.
            if (obj.hasProperty("IsCellNoRequired")) 
            {
                 Object j= obj.getProperty("IsCellNoRequired");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    isCellNoRequired =Boolean.parseBoolean(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Boolean)
  			   isCellNoRequired = ((Boolean)j);


              }
            // IsSync is parsed as a boolean and written at index 98.
            if (obj.hasProperty("IsSync")) 
            {
                 Object j= obj.getProperty("IsSync");
                 if (j!=null && j.getClass().equals(SoapPrimitive.class))
                    isSync =Boolean.parseBoolean(((SoapPrimitive)j).toString());
               else if(j!=null && j instanceof Boolean)
  			   isSync = ((Boolean)j);
              }
            // EmailTypeID is parsed as an int and written at index 99.
            if (obj.hasProperty("EmailTypeID")) 
            {
                Object j= obj.getProperty("EmailTypeID");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   emailTypeID =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   emailTypeID = ((Integer)j);
              }
            // The sCardSwipeString key keeps its lowercase first letter at index 100 as well.
            if (obj.hasProperty("sCardSwipeString")) 
            {
                Object j= obj.getProperty("sCardSwipeString");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   sCardSwipeString = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   sCardSwipeString = (String)j;
               }
            // BusinessCount is parsed as an int and written at index 101.
            if (obj.hasProperty("BusinessCount")) 
            {
                Object j= obj.getProperty("BusinessCount");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   businessCount =Integer.parseInt(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Number)
 			   businessCount = ((Integer)j);
              }
            // IsClockInDone is parsed as a boolean and written at index 102.
            if (obj.hasProperty("IsClockInDone")) 
            {
                Object j= obj.getProperty("IsClockInDone");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isClockInDone =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isClockInDone = ((Boolean)j);
              }
            // IsSuperAdmin is parsed as a boolean and written at index 103.
            if (obj.hasProperty("IsSuperAdmin")) 
            {
                Object j= obj.getProperty("IsSuperAdmin");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   isSuperAdmin =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
 			   isSuperAdmin = ((Boolean)j);
              }
            // CDNUrl is copied as text and written at index 104.
            if (obj.hasProperty("CDNUrl")) 
            {
                Object j= obj.getProperty("CDNUrl");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   cDNUrl = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   cDNUrl = (String)j;
              }
            // ContainerName is copied as text and written at index 105.
            if (obj.hasProperty("ContainerName")) 
            {
                   Object j= obj.getProperty("ContainerName");
                   if (j!=null && j.getClass().equals(SoapPrimitive.class))
                      containerName = ((SoapPrimitive)j).toString();
                 else if(j!=null && j instanceof String)
    			   containerName = (String)j;
                 }
            // NotesCount is parsed as an int and written at index 106.
            if (obj.hasProperty("NotesCount")) 
            {
                    Object j= obj.getProperty("NotesCount");
                    if (j!=null && j.getClass().equals(SoapPrimitive.class))
                       notesCount =Integer.parseInt(((SoapPrimitive)j).toString());
                  else if(j!=null && j instanceof Number)
     			   notesCount = ((Integer)j);
                  }
    		// MembershipName is copied as text and written at index 107.
    		if (obj.hasProperty("MembershipName")) 
    		{
                Object j= obj.getProperty("MembershipName");
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                   membershipName = ((SoapPrimitive)j).toString();
              else if(j!=null && j instanceof String)
 			   membershipName = (String)j;
          }
			// IsNewCustomer is parsed as a boolean and written at index 108.
			if (obj.hasProperty("IsNewCustomer"))
            {
                Object j= obj.getProperty("IsNewCustomer");
                
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                isNewCustomer =Boolean.parseBoolean(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
            	  isNewCustomer = ((Boolean)j); 
            }
			if (obj.hasProperty("IsZenSwipeEnabled"))
            {
                Object j= obj.getProperty("IsZenSwipeEnabled");
                
                // Boolean.valueOf returns a Boolean that is unboxed into the field. For any text
                // it gives the same result as parseBoolean: True gives true, 0 gives false.
                if (j!=null && j.getClass().equals(SoapPrimitive.class))
                IsZenSwipeEnabled =Boolean.valueOf(((SoapPrimitive)j).toString());
              else if(j!=null && j instanceof Boolean)
            	  IsZenSwipeEnabled = ((Boolean)j); 
            }
         }

	/**
	 * Returns the field for an index, autoboxed: long as Long, int as Integer, double as Double,
	 * boolean as Boolean, and strings as stored, null included. The value type here must fit the
	 * type class that getPropertyInfo gives for the same index.
	 */
	@Override
	public Object getProperty(int index) {
		 switch(index)
         {
             case 0:
                 return this.fullName;
             case 1:
                 return this.useTypeName;
             case 2:
                 return this.stateName;
             case 3:
                 return this.lastAppointment;
             // A long field, so it boxes to Long and matches the Long.class entry at index 4.
             case 4:
                 return this.balancePoints;
             case 5:
                 return this.roleName;
             case 6:
                 return this.customerSince;
             case 7:
                 return this.question;
             case 8:
                 return this.referredBy;
             case 9:
                 return this.generalTag;
             case 10:
                 return this.cCUserName;
             // Boxes to Double and matches the Double.class entry at index 11.
             case 11:
                 return this.totalAmtPaid;
             case 12:
                 return this.totalNoOfBooking;
             case 13:
                 return this.sortOrder;
             case 14:
                 return this.createdUserDate;
             case 15:
                 return this.userID;
             // Strings are returned as stored, so a field never filled by the constructor comes
             // back as null here.
             case 16:
                 return this.firstName;
             case 17:
                 return this.lastName;
             case 18:
                 return this.emailId;
             case 19:
                 return this.username;
             case 20:
                 return this.password;
             case 21:
                 return this.questionId;
             case 22:
                 return this.answer;
             case 23:
                 return this.street;
             case 24:
                 return this.streetNo;
             case 25:
                 return this.stateID;
             case 26:
                 return this.city;
             case 27:
                 return this.zip;
             case 28:
                 return this.gender;
             case 29:
                 return this.birthDate;
             case 30:
                 return this.photo;
             case 31:
                 return this.dayPhone;
             case 32:
                 return this.nightPhone;
             case 33:
                 return this.cell;
             case 34:
                 return this.fax;
             case 35:
                 return this.userType;
             case 36:
                 return this.roleID;
             case 37:
                 return this.noShowLastYear;
             case 38:
                 return this.cancelledAppoinmentLastYear;
             case 39:
                 return this.isNotifyBySMS;
             case 40:
                 return this.isNotifyByEmail;
             case 41:
                 return this.isNotifyByBusinessEmail;
             case 42:
                 return this.isNotifyByAllBusinessEmail;
             case 43:
                 return this.isNotifyByPushNotification;
             case 44:
                 return this.yearOfGraduation;
             case 45:
                 return this.yearOfStartedBusiness;
             case 46:
                 return this.businessID;
             case 47:
                 return this.businessSummary;
             case 48:
                 return this.isAdmin;
             case 49:
                 return this.isActive;
             case 50:
                 return this.isFeatured;
             case 51:
                 return this.featuredStartDate;
             case 52:
                 return this.featuredEndDate;
             case 53:
                 return this.featuredRecurrentPaymentDate;
             case 54:
                 return this.isDelayPayment;
             case 55:
                 return this.delayRecurrentPaymentDate;
             case 56:
                 return this.featuredShopID;
             case 57:
                 return this.serviceProviderRank;
             case 58:
                 return this.allergy;
             case 59:
                 return this.creditCardType;
             case 60:
                 return this.creditCardNumber;
             case 61:
                 return this.securityCode;
             case 62:
                 return this.expMonth;
             case 63:
                 return this.expYear;
             case 64:
                 return this.cCFirstName;
             case 65:
                 return this.cCMiddleName;
             case 66:
                 return this.cCLastName;
             case 67:
                 return this.isFirstTimeCustomer;
             case 68:
                 return this.loginDuration;
             case 69:
                 return this.isEmailSent;
             case 70:
                 return this.mobileProviderID;
             case 71:
                 return this.billingStreet;
             case 72:
                 return this.billingStreetNo;
             case 73:
                 return this.billingStateID;
             case 74:
                 return this.billingCity;
             case 75:
                 return this.billingZip;
             case 76:
                 return this.deviceVersion;
             case 77:
                 return this.showContactInfo;
             case 78:
                 return this.cCUserID;
             case 79:
                 return this.isSoftDelete;
             case 80:
                 return this.swipeCardID;
             case 81:
                 return this.createdBy;
             case 82:
                 return this.createdDate;
             case 83:
                 return this.modifiedBy;
             case 84:
                 return this.modifiedDate;
             case 85:
                 return this.iPAddress;
             case 86:
                 return this.countryID;
             case 87:
                 return this.calendarID;
             case 88:
                 return this.sPBusinessID;
             case 89:
                 return this.sPBusinessName;
             case 90:
                 return this.fBUserID;
             case 91:
                 return this.googleUserID;
             case 92:
                 return this.requestBookText;
             case 93:
                 return this.mobileProviderName;
             case 94:
                 return this.sCustomMessage;
             case 95:
                 return this.device;
             case 96:
                 return this.isFromWizard;
             case 97:
                 return this.isCellNoRequired;
             case 98:
                 return this.isSync;
             case 99:
                 return this.emailTypeID;
             case 100:
                 return this.sCardSwipeString;
             case 101:
                 return this.businessCount;
             case 102:
                 return this.isClockInDone;
             case 103:
                 return this.isSuperAdmin;
             case 104:
                 return this.cDNUrl;
             case 105:
                 return this.containerName;
             case 106:
                 return this.notesCount;
             case 107:
                 return this.membershipName;
             case 108:
                 return this.isNewCustomer;
             // Index 109 holds requestBookTextForClass, placed after isNewCustomer rather than
             // beside requestBookText at 92.
             case 109:
                  return this.requestBookTextForClass;
             case 110:
                 return this.IsZenSwipeEnabled;
          
         }
         // Reached for any index with no case, such as -1 or 111.
         return null;
	}

	/**
	 * This count must stay one more than the highest case in getProperty and getPropertyInfo. With
	 * a larger count, the extra indices would return null with info left unset.
	 */
	@Override
	public int getPropertyCount() {
		// indices 0..110 are serialized
		return 111;
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	/**
	 * Fills info with the wire name and type class for one index. Each name matches the key the
	 * constructor reads for that field, so output keys equal input keys. The Hashtable argument is
	 * not read.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch(index)
		{
            // STRING_CLASS entries pair with String fields returned by getProperty at the same
            // index.
            case 0 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FullName";            
                
            break;
            case 1 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UseTypeName";            
                
            break;
            case 2 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StateName";            
                
            break;
            case 3 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastAppointment";            
                
            break;
            // Long.class is used for all ten long fields: here and at 15, 36, 46, 56, 78, 81, 83,
            // 87 and 88.
            case 4 :
                info.type = Long.class;
                info.name = "BalancePoints";            
                
            break;
            case 5 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RoleName";            
                
            break;
            case 6 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CustomerSince";            
                
            break;
            case 7 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Question";            
                
            break;
            case 8 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ReferredBy";            
                
            break;
            case 9 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GeneralTag";            
                
            break;
            case 10 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CCUserName";            
                
            break;
            // Double.class covers the two double fields, here and at 57.
            case 11 :
                info.type = Double.class;
                info.name = "TotalAmtPaid";            
                
            break;
            // INTEGER_CLASS pairs with int fields, which getProperty boxes to Integer.
            case 12 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "TotalNoOfBooking";            
                
            break;
            case 13 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SortOrder";            
                
            break;
            case 14 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedUserDate";            
                
            break;
            case 15 :
                info.type = Long.class;
                info.name = "UserID";            
                
            break;
            case 16 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FirstName";            
                
            break;
            case 17 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastName";            
                
            break;
            case 18 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EmailId";            
                
            break;
            case 19 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Username";            
                
            break;
            case 20 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Password";            
                
            break;
            case 21 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "QuestionId";            
                
            break;
            case 22 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Answer";            
                
            break;
            case 23 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Street";            
                
            break;
            case 24 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StreetNo";            
                
            break;
            case 25 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "StateID";            
                
            break;
            case 26 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "City";            
                
            break;
            case 27 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Zip";            
                
            break;
            // BOOLEAN_CLASS pairs with boolean fields, which getProperty boxes to Boolean.
            case 28 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Gender";            
                
            break;
            case 29 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BirthDate";            
                
            break;
            case 30 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Photo";            
                
            break;
            case 31 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DayPhone";            
                
            break;
            case 32 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NightPhone";            
                
            break;
            case 33 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Cell";            
                
            break;
            case 34 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Fax";            
                
            break;
            case 35 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UserType";            
                
            break;
            case 36 :
                info.type = Long.class;
                info.name = "RoleID";            
                
            break;
            case 37 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "NoShowLastYear";            
                
            break;
            case 38 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CancelledAppoinmentLastYear";            
                
            break;
            case 39 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsNotifyBySMS";            
                
            break;
            case 40 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsNotifyByEmail";            
                
            break;
            case 41 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsNotifyByBusinessEmail";            
                
            break;
            case 42 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsNotifyByAllBusinessEmail";            
                
            break;
            case 43 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsNotifyByPushNotification";            
                
            break;
            case 44 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "YearOfGraduation";            
                
            break;
            case 45 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "YearOfStartedBusiness";            
                
            break;
            case 46 :
                info.type = Long.class;
                info.name = "BusinessID";            
                
            break;
            case 47 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BusinessSummary";            
                
            break;
            case 48 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsAdmin";            
                
            break;
            case 49 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsActive";            
                
            break;
            case 50 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsFeatured";            
                
            break;
            case 51 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FeaturedStartDate";            
                
            break;
            case 52 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FeaturedEndDate";            
                
            break;
            case 53 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FeaturedRecurrentPaymentDate";            
                
            break;
            case 54 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsDelayPayment";            
                
            break;
            case 55 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DelayRecurrentPaymentDate";            
                
            break;
            case 56 :
                info.type = Long.class;
                info.name = "FeaturedShopID";            
                
            break;
            case 57 :
                info.type = Double.class;
                info.name = "ServiceProviderRank";            
                
            break;
            case 58 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "allergy";            
                
            break;
            case 59 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreditCardType";            
                
            break;
            case 60 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreditCardNumber";            
                
            break;
            case 61 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SecurityCode";            
                
            break;
            case 62 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ExpMonth";            
                
            break;
            case 63 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ExpYear";            
                
            break;
            case 64 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CCFirstName";            
                
            break;
            case 65 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CCMiddleName";            
                
            break;
            case 66 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CCLastName";            
                
            break;
            case 67 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsFirstTimeCustomer";            
                
            break;
            case 68 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "LoginDuration";            
                
            break;
            case 69 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsEmailSent";            
                
            break;
            case 70 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "MobileProviderID";            
                
            break;
            case 71 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BillingStreet";            
                
            break;
            case 72 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BillingStreetNo";            
                
            break;
            case 73 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "BillingStateID";            
                
            break;
            case 74 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BillingCity";            
                
            break;
            case 75 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BillingZip";            
                
            break;
            case 76 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DeviceVersion";            
                
            break;
            case 77 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ShowContactInfo";            
                
            break;
            case 78 :
                info.type = Long.class;
                info.name = "CCUserID";            
                
            break;
            case 79 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsSoftDelete";            
                
            break;
            case 80 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SwipeCardID";            
                
            break;
            case 81 :
                info.type = Long.class;
                info.name = "CreatedBy";            
                
            break;
            case 82 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreatedDate";            
                
            break;
            case 83 :
                info.type = Long.class;
                info.name = "ModifiedBy";            
                
            break;
            case 84 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ModifiedDate";            
                
            break;
            case 85 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IPAddress";            
                
            break;
            case 86 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "CountryID";            
                
            break;
            case 87 :
                info.type = Long.class;
                info.name = "CalendarID";            
                
            break;
            case 88 :
                info.type = Long.class;
                info.name = "SPBusinessID";            
                
            break;
            case 89 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SPBusinessName";            
                
            break;
            case 90 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FBUserID";            
                
            break;
            case 91 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GoogleUserID";            
                
            break;
            case 92 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RequestBookText";            
                
            break;
            case 93 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MobileProviderName";            
                
            break;
            case 94 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "sCustomMessage";            
                
            break;
            case 95 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Device";            
                
            break;
            case 96 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsFromWizard";            
                
            break;
            case 97 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsCellNoRequired";            
                
            break;
            case 98 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsSync";            
                
            break;
            case 99 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "EmailTypeID";            
                
            break;
            case 100 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "sCardSwipeString";            
                
            break;
            case 101 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "BusinessCount";            
                
            break;
            case 102 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsClockInDone";            
                
            break;
            case 103 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsSuperAdmin";            
                
            break;
            case 104 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CDNUrl";            
                
            break;
            case 105 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ContainerName";            
                
            break;
            case 106 :
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "NotesCount";            
                
            break;
            case 107 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MembershipName";            
                
            break;
            case 108 :
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsNewCustomer";            
                
            break;
            // Index 109 names RequestBookTextForClass, out of field order but matching the
            // getProperty case 109.
            case 109 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RequestBookTextForClass";            
                
             break;
            case 110 :
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "IsZenSwipeEnabled";            
                
             break; 
            // For indices outside 0 to 110, info keeps whatever name and type the caller passed
            // in.
            default :
                break;
        
		}
}
}
