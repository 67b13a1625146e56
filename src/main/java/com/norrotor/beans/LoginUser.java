package com.norrotor.beans;

import java.io.Serializable;

/**
 * The logged-in customer, as the app keeps it in memory (CommonFunctions.objLoginUser), in the
 * login prefs and hands it to the web site as JSON. UserID is 0 while nobody is logged in.
 */
public class LoginUser implements Serializable {
    public long UserID;
    public String FullName;
    public String FirstName;
    public String LastName;
    public String EmailId;
    public String Username;
    public String Password;
    public String ssoId;
    public int QuestionId;
    public String Answer;
    public String Street;
    public String StreetNo;
    public String StateCode;
    public String StateName;
    public int StateID;
    public String City;
    public String Zip;
    public int UserType;
    public int CountryID;
    public String RequestBookText;
    public String RequestBookTextForClass;
    public boolean IsNotifyByPushNotification;
    public String sCustomMessage;
    public boolean IsCellNoRequired;
    public String Photo;
    public boolean IsNewCustomer;
    public boolean IsFirstTimeCustomer;
    public boolean IsZenSwipeEnabled;
    public String GroupID;
    public boolean ShowPaymentMethod;
    public String Version;
    public String Device;
    public String OSVersion;
    public String DeviceFullName;
    public String DeviceID;
    public int IsGustoEnable;
}
