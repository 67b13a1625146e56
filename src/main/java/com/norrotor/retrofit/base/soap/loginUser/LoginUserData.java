/*
 * Maps the UserData element of a login reply onto plain Java fields with the Simple XML library,
 * which reads and writes the annotated fields directly rather than going through the accessors.
 * Every element is optional, so a missing one leaves its field at the Java default: null for text,
 * 0 for numbers, false for flags. Getters hand back the stored value untouched. Each setter
 * assigns one field and returns the same instance, so calls can be chained while building or
 * adjusting a record. No method checks or converts values.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root: child elements of UserData that have no matching field here are skipped instead
 * of failing the read, so a reply carrying extra elements still parses. The name attribute must
 * match the element tag exactly, including case.
 */
@Root(name = "UserData", strict = false)
public class LoginUserData {

    /**
     * required = false on this and every other element means an absent FullName leaves the field
     * null rather than raising an error. When the object is written, a null String element is left
     * out of the output.
     */
    @Element(name = "FullName", required = false)
    private String FullName;

    @Element(name = "LastAppointment", required = false)
    private String LastAppointment;

    /**
     * Numeric elements are converted from text when read. BalancePoints text of 1200 becomes
     * 1200L, while text that is not a whole number cannot be converted and the read fails with an
     * exception. An absent element leaves 0.
     */
    @Element(name = "BalancePoints", required = false)
    private long BalancePoints;

    @Element(name = "CustomerSince", required = false)
    private String CustomerSince;

    /**
     * Held as int, so the element text must be a whole number within int range. For example, 250
     * reads as 250, but 250.75 cannot be converted.
     */
    @Element(name = "TotalAmtPaid", required = false)
    private int TotalAmtPaid;

    @Element(name = "TotalNoOfBooking", required = false)
    private int TotalNoOfBooking;

    @Element(name = "SortOrder", required = false)
    private int SortOrder;

    /**
     * When UserID is missing the field stays 0, which callers cannot tell apart from a reply that
     * explicitly sent 0.
     */
    @Element(name = "UserID", required = false)
    private long UserID;

    @Element(name = "FirstName", required = false)
    private String FirstName;

    @Element(name = "LastName", required = false)
    private String LastName;

    @Element(name = "EmailId", required = false)
    private String EmailId;

    @Element(name = "Username", required = false)
    private String Username;

    @Element(name = "Password", required = false)
    private String Password;

    @Element(name = "QuestionId", required = false)
    private int QuestionId;

    @Element(name = "Answer", required = false)
    private String Answer;

    @Element(name = "Street", required = false)
    private String Street;

    @Element(name = "StreetNo", required = false)
    private String StreetNo;

    @Element(name = "StateID", required = false)
    private int StateID;

    @Element(name = "City", required = false)
    private String City;

    @Element(name = "Zip", required = false)
    private String Zip;

    /**
     * Boolean elements read false when absent, so false here covers both an explicit false and a
     * missing Gender element.
     */
    @Element(name = "Gender", required = false)
    private boolean Gender;

    @Element(name = "BirthDate", required = false)
    private String BirthDate;

    @Element(name = "Photo", required = false)
    private String Photo;

    @Element(name = "DayPhone", required = false)
    private String DayPhone;

    @Element(name = "NightPhone", required = false)
    private String NightPhone;

    @Element(name = "Cell", required = false)
    private String Cell;

    @Element(name = "UserType", required = false)
    private String UserType;

    @Element(name = "RoleID", required = false)
    private long RoleID;

    @Element(name = "NoShowLastYear", required = false)
    private int NoShowLastYear;

    /**
     * The element name is matched exactly as spelled here. Changing its spelling or case would
     * leave the field at 0, because non-strict mode silently skips elements it cannot match.
     */
    @Element(name = "CancelledAppoinmentLastYear", required = false)
    private int CancelledAppoinmentLastYear;

    /**
     * The five notification elements from IsNotifyBySMS to IsNotifyByPushNotification are booleans
     * and follow the absent-means-false rule.
     */
    @Element(name = "IsNotifyBySMS", required = false)
    private boolean IsNotifyBySMS;

    @Element(name = "IsNotifyByEmail", required = false)
    private boolean IsNotifyByEmail;

    @Element(name = "IsNotifyByBusinessEmail", required = false)
    private boolean IsNotifyByBusinessEmail;

    @Element(name = "IsNotifyByAllBusinessEmail", required = false)
    private boolean IsNotifyByAllBusinessEmail;

    @Element(name = "IsNotifyByPushNotification", required = false)
    private boolean IsNotifyByPushNotification;

    /**
     * Unlike the neighbouring notification flags, this one is kept as text. Callers get the raw
     * element content, or null when it is absent, and must interpret it themselves.
     */
    @Element(name = "IsNotifyByAdminEmail", required = false)
    private String IsNotifyByAdminEmail;

    @Element(name = "BusinessID", required = false)
    private long BusinessID;

    @Element(name = "BusinessSummary", required = false)
    private String BusinessSummary;

    @Element(name = "IsAdmin", required = false)
    private boolean IsAdmin;

    @Element(name = "IsActive", required = false)
    private boolean IsActive;

    @Element(name = "IsFirstTimeCustomer", required = false)
    private boolean IsFirstTimeCustomer;

    @Element(name = "LoginDuration", required = false)
    private int LoginDuration;

    @Element(name = "MobileProviderID", required = false)
    private int MobileProviderID;

    @Element(name = "BillingStateID", required = false)
    private int BillingStateID;

    @Element(name = "ShowContactInfo", required = false)
    private boolean ShowContactInfo;

    /**
     * CCUserID, CreatedBy and ModifiedBy are longs defaulting to 0, while CreatedDate and
     * ModifiedDate stay unparsed text.
     */
    @Element(name = "CCUserID", required = false)
    private long CCUserID;

    @Element(name = "IsSoftDelete", required = false)
    private boolean IsSoftDelete;

    @Element(name = "CreatedBy", required = false)
    private long CreatedBy;

    @Element(name = "CreatedDate", required = false)
    private String CreatedDate;

    @Element(name = "ModifiedBy", required = false)
    private long ModifiedBy;

    @Element(name = "ModifiedDate", required = false)
    private String ModifiedDate;

    /**
     * CountryID is an int, while StateCode and StateName further down are text. No code here ties
     * a state value to a country.
     */
    @Element(name = "CountryID", required = false)
    private int CountryID;


    @Element(name = "CalendarID", required = false)
    private long CalendarID;

    @Element(name = "SPBusinessID", required = false)
    private long SPBusinessID;

    @Element(name = "RequestBookText", required = false)
    private String RequestBookText;

    @Element(name = "Device", required = false)
    private String Device;

    @Element(name = "IsFromWizard", required = false)
    private boolean IsFromWizard;

    @Element(name = "IsCellNoRequired", required = false)
    private boolean IsCellNoRequired;

    @Element(name = "IsSync", required = false)
    private boolean IsSync;

    @Element(name = "EmailTypeID", required = false)
    private int EmailTypeID;

    @Element(name = "BusinessCount", required = false)
    private int BusinessCount;

    @Element(name = "IsClockInDone", required = false)
    private boolean IsClockInDone;

    @Element(name = "IsSuperAdmin", required = false)
    private boolean IsSuperAdmin;

    /**
     * CDNUrl and ContainerName are stored as raw text; nothing in this class joins or validates
     * them.
     */
    @Element(name = "CDNUrl", required = false)
    private String CDNUrl;

    @Element(name = "ContainerName", required = false)
    private String ContainerName;

    @Element(name = "NotesCount", required = false)
    private int NotesCount;

    @Element(name = "DefaultPage", required = false)
    private String DefaultPage;

    /**
     * Both two-way auth fields are Strings, so TwoWayAuthCountryID is not converted to a number
     * even though CountryID above is an int.
     */
    @Element(name = "TwoWayAuthCodeReceiveMode", required = false)
    private String TwoWayAuthCodeReceiveMode;

    @Element(name = "TwoWayAuthCountryID", required = false)
    private String TwoWayAuthCountryID;

    /**
     * The three elements ending in Class are separate text values read independently. They are not
     * derived from the int counters NoShowLastYear, TotalNoOfBooking or
     * CancelledAppoinmentLastYear.
     */
    @Element(name = "NoShowLastYearClass", required = false)
    private String NoShowLastYearClass;

    @Element(name = "TotalNoOfBookingClass", required = false)
    private String TotalNoOfBookingClass;

    @Element(name = "CancelledAppoinmentLastYearClass", required = false)
    private String CancelledAppoinmentLastYearClass;

    @Element(name = "IsZenSwipeEnabled", required = false)
    private boolean IsZenSwipeEnabled;

    /**
     * This element name starts lowercase. Because tag matching is case-sensitive, a
     * RequiredMembershipStatus tag would not fill this field.
     */
    @Element(name = "requiredMembershipStatus", required = false)
    private String requiredMembershipStatus;

    @Element(name = "LastExpiredMembershipID", required = false)
    private String LastExpiredMembershipID;

    @Element(name = "IsNewCustomer", required = false)
    private boolean IsNewCustomer;

    /**
     * ResponseCode is kept as text and this class does not inspect it. Whatever the reply contains
     * is only carried through to the getter.
     */
    @Element(name = "ResponseCode", required = false)
    private String ResponseCode;

    @Element(name = "OnlineBookType", required = false)
    private String OnlineBookType;

    @Element(name = "GroupID", required = false)
    private String GroupID;

    /**
     * From IsNotifyByPromotionText through OnBordingStatus every value is kept as a String,
     * including the flag-like and amount-like ones. For example, a DepositsAmount of 10.50 stays
     * the text 10.50, and a caller must parse it.
     */
    @Element(name = "IsNotifyByPromotionText", required = false)
    private String IsNotifyByPromotionText;

    @Element(name = "IsPrePay", required = false)
    private String IsPrePay;

    @Element(name = "DepositsAmount", required = false)
    private String DepositsAmount;

    @Element(name = "DepositsPercentage", required = false)
    private String DepositsPercentage;

    @Element(name = "NewLookEnable", required = false)
    private String NewLookEnable;

    @Element(name = "OnBordingStatus", required = false)
    private String OnBordingStatus;

    @Element(name = "StateCode", required = false)
    private String StateCode;

    /**
     * The Java field name differs in case from the tag. The explicit name attribute, not the field
     * name, drives the mapping, so renaming the field leaves the XML unchanged, whereas editing
     * the attribute changes which tag fills it.
     */
    @Element(name = "StateName", required = false)
    private String stateName;

    @Element(name = "RequestBookTextForClass", required = false)
    private String requestBookTextForClass;

    /**
     * Defaults to false when the reply has no ShowPaymentMethod element.
     */
    @Element(name = "ShowPaymentMethod", required = false)
    private boolean showPaymentMethod;

    /**
     * This getter sits among the fields, but like every accessor it only returns the field, and
     * Simple XML does not call it when reading.
     */
    public boolean isShowPaymentMethod() {
        return showPaymentMethod;
    }

    /**
     * Last mapped element; the getters and chained setters for all fields follow.
     */
    @Element(name = "sCustomMessage", required = false)
    private String sCustomMessage;

    /**
     * Getters return fields directly with no substitution of empty strings or defaults, so any
     * String getter may return null when its element was absent.
     */
    public String getFullName() {
        return FullName;
    }

    /**
     * Date-like values such as LastAppointment and CustomerSince are returned as raw text; no
     * conversion to a date type happens here.
     */
    public String getLastAppointment() {
        return LastAppointment;
    }

    public long getBalancePoints() {
        return BalancePoints;
    }

    public String getCustomerSince() {
        return CustomerSince;
    }

    public int getTotalAmtPaid() {
        return TotalAmtPaid;
    }

    public int getTotalNoOfBooking() {
        return TotalNoOfBooking;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public long getUserID() {
        return UserID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getUsername() {
        return Username;
    }

    public String getPassword() {
        return Password;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public String getAnswer() {
        return Answer;
    }

    public String getStreet() {
        return Street;
    }

    public String getStreetNo() {
        return StreetNo;
    }

    public int getStateID() {
        return StateID;
    }

    public String getCity() {
        return City;
    }

    public String getZip() {
        return Zip;
    }

    public boolean isGender() {
        return Gender;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getDayPhone() {
        return DayPhone;
    }

    public String getNightPhone() {
        return NightPhone;
    }

    public String getCell() {
        return Cell;
    }

    public String getUserType() {
        return UserType;
    }

    public long getRoleID() {
        return RoleID;
    }

    public int getNoShowLastYear() {
        return NoShowLastYear;
    }

    public int getCancelledAppoinmentLastYear() {
        return CancelledAppoinmentLastYear;
    }

    /**
     * Boolean getters drop the Is prefix of the field, so isNotifyBySMS reads IsNotifyBySMS and
     * the matching setter is setNotifyBySMS.
     */
    public boolean isNotifyBySMS() {
        return IsNotifyBySMS;
    }

    public boolean isNotifyByEmail() {
        return IsNotifyByEmail;
    }

    public boolean isNotifyByBusinessEmail() {
        return IsNotifyByBusinessEmail;
    }

    public boolean isNotifyByAllBusinessEmail() {
        return IsNotifyByAllBusinessEmail;
    }

    public boolean isNotifyByPushNotification() {
        return IsNotifyByPushNotification;
    }

    /**
     * Because this field is a String, its getter keeps Is in its name and uses get rather than is.
     */
    public String getIsNotifyByAdminEmail() {
        return IsNotifyByAdminEmail;
    }

    public long getBusinessID() {
        return BusinessID;
    }

    public String getBusinessSummary() {
        return BusinessSummary;
    }

    /**
     * IsAdmin and IsSuperAdmin are stored and returned independently; neither getter consults the
     * other field.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public boolean isActive() {
        return IsActive;
    }

    public boolean isFirstTimeCustomer() {
        return IsFirstTimeCustomer;
    }

    public int getLoginDuration() {
        return LoginDuration;
    }

    public int getMobileProviderID() {
        return MobileProviderID;
    }

    public int getBillingStateID() {
        return BillingStateID;
    }

    public boolean isShowContactInfo() {
        return ShowContactInfo;
    }

    public long getCCUserID() {
        return CCUserID;
    }

    public boolean isSoftDelete() {
        return IsSoftDelete;
    }

    public long getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public long getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public int getCountryID() {
        return CountryID;
    }

    public long getCalendarID() {
        return CalendarID;
    }

    public long getSPBusinessID() {
        return SPBusinessID;
    }

    public String getRequestBookText() {
        return RequestBookText;
    }

    public String getDevice() {
        return Device;
    }

    public boolean isFromWizard() {
        return IsFromWizard;
    }

    public boolean isCellNoRequired() {
        return IsCellNoRequired;
    }

    public boolean isSync() {
        return IsSync;
    }

    public int getEmailTypeID() {
        return EmailTypeID;
    }

    public int getBusinessCount() {
        return BusinessCount;
    }

    public boolean isClockInDone() {
        return IsClockInDone;
    }

    public boolean isSuperAdmin() {
        return IsSuperAdmin;
    }

    public String getCDNUrl() {
        return CDNUrl;
    }

    public String getContainerName() {
        return ContainerName;
    }

    public int getNotesCount() {
        return NotesCount;
    }

    public String getDefaultPage() {
        return DefaultPage;
    }

    public String getTwoWayAuthCodeReceiveMode() {
        return TwoWayAuthCodeReceiveMode;
    }

    public String getTwoWayAuthCountryID() {
        return TwoWayAuthCountryID;
    }

    public String getNoShowLastYearClass() {
        return NoShowLastYearClass;
    }

    public String getTotalNoOfBookingClass() {
        return TotalNoOfBookingClass;
    }

    public String getCancelledAppoinmentLastYearClass() {
        return CancelledAppoinmentLastYearClass;
    }

    public boolean isZenSwipeEnabled() {
        return IsZenSwipeEnabled;
    }

    public String getRequiredMembershipStatus() {
        return requiredMembershipStatus;
    }

    public String getLastExpiredMembershipID() {
        return LastExpiredMembershipID;
    }

    public boolean isNewCustomer() {
        return IsNewCustomer;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public String getOnlineBookType() {
        return OnlineBookType;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getIsNotifyByPromotionText() {
        return IsNotifyByPromotionText;
    }

    public String getIsPrePay() {
        return IsPrePay;
    }

    public String getDepositsAmount() {
        return DepositsAmount;
    }

    public String getDepositsPercentage() {
        return DepositsPercentage;
    }

    public String getNewLookEnable() {
        return NewLookEnable;
    }

    public String getOnBordingStatus() {
        return OnBordingStatus;
    }

    public String getStateCode() {
        return StateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public String getRequestBookTextForClass() {
        return requestBookTextForClass;
    }

    /**
     * The accessor names are built from the field sCustomMessage, giving getsCustomMessage and
     * setsCustomMessage with the lowercase s kept.
     */
    public String getsCustomMessage() {
        return sCustomMessage;
    }

    /**
     * Each setter stores its argument without checks and returns this, so calls chain. For
     * example, new LoginUserData().setUserID(42).setFirstName("A") yields one object with UserID
     * 42 and FirstName A. Null Strings are accepted and are later omitted from written XML.
     */
    public LoginUserData setFullName(String fullName) {
        FullName = fullName;
        return this;
    }

    public LoginUserData setLastAppointment(String lastAppointment) {
        LastAppointment = lastAppointment;
        return this;
    }

    /**
     * There is no range check here: a negative argument such as -5 is stored as -5 and would be
     * written out as that value.
     */
    public LoginUserData setBalancePoints(long balancePoints) {
        BalancePoints = balancePoints;
        return this;
    }

    public LoginUserData setCustomerSince(String customerSince) {
        CustomerSince = customerSince;
        return this;
    }

    public LoginUserData setTotalAmtPaid(int totalAmtPaid) {
        TotalAmtPaid = totalAmtPaid;
        return this;
    }

    public LoginUserData setTotalNoOfBooking(int totalNoOfBooking) {
        TotalNoOfBooking = totalNoOfBooking;
        return this;
    }

    public LoginUserData setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
        return this;
    }

    public LoginUserData setUserID(long userID) {
        UserID = userID;
        return this;
    }

    public LoginUserData setFirstName(String firstName) {
        FirstName = firstName;
        return this;
    }

    public LoginUserData setLastName(String lastName) {
        LastName = lastName;
        return this;
    }

    public LoginUserData setEmailId(String emailId) {
        EmailId = emailId;
        return this;
    }

    public LoginUserData setUsername(String username) {
        Username = username;
        return this;
    }

    public LoginUserData setPassword(String password) {
        Password = password;
        return this;
    }

    public LoginUserData setQuestionId(int questionId) {
        QuestionId = questionId;
        return this;
    }

    public LoginUserData setAnswer(String answer) {
        Answer = answer;
        return this;
    }

    public LoginUserData setStreet(String street) {
        Street = street;
        return this;
    }

    public LoginUserData setStreetNo(String streetNo) {
        StreetNo = streetNo;
        return this;
    }

    public LoginUserData setStateID(int stateID) {
        StateID = stateID;
        return this;
    }

    public LoginUserData setCity(String city) {
        City = city;
        return this;
    }

    public LoginUserData setZip(String zip) {
        Zip = zip;
        return this;
    }

    public LoginUserData setGender(boolean gender) {
        Gender = gender;
        return this;
    }

    public LoginUserData setBirthDate(String birthDate) {
        BirthDate = birthDate;
        return this;
    }

    public LoginUserData setPhoto(String photo) {
        Photo = photo;
        return this;
    }

    public LoginUserData setDayPhone(String dayPhone) {
        DayPhone = dayPhone;
        return this;
    }

    public LoginUserData setNightPhone(String nightPhone) {
        NightPhone = nightPhone;
        return this;
    }

    public LoginUserData setCell(String cell) {
        Cell = cell;
        return this;
    }

    public LoginUserData setUserType(String userType) {
        UserType = userType;
        return this;
    }

    public LoginUserData setRoleID(long roleID) {
        RoleID = roleID;
        return this;
    }

    public LoginUserData setNoShowLastYear(int noShowLastYear) {
        NoShowLastYear = noShowLastYear;
        return this;
    }

    public LoginUserData setCancelledAppoinmentLastYear(int cancelledAppoinmentLastYear) {
        CancelledAppoinmentLastYear = cancelledAppoinmentLastYear;
        return this;
    }

    /**
     * Writes IsNotifyBySMS even though the method name omits Is; the other boolean setters follow
     * the same pattern.
     */
    public LoginUserData setNotifyBySMS(boolean notifyBySMS) {
        IsNotifyBySMS = notifyBySMS;
        return this;
    }

    public LoginUserData setNotifyByEmail(boolean notifyByEmail) {
        IsNotifyByEmail = notifyByEmail;
        return this;
    }

    public LoginUserData setNotifyByBusinessEmail(boolean notifyByBusinessEmail) {
        IsNotifyByBusinessEmail = notifyByBusinessEmail;
        return this;
    }

    public LoginUserData setNotifyByAllBusinessEmail(boolean notifyByAllBusinessEmail) {
        IsNotifyByAllBusinessEmail = notifyByAllBusinessEmail;
        return this;
    }

    public LoginUserData setNotifyByPushNotification(boolean notifyByPushNotification) {
        IsNotifyByPushNotification = notifyByPushNotification;
        return this;
    }

    /**
     * String-typed counterpart of the notify setters. It keeps Is in its name and accepts null,
     * which leaves the element out on write.
     */
    public LoginUserData setIsNotifyByAdminEmail(String isNotifyByAdminEmail) {
        IsNotifyByAdminEmail = isNotifyByAdminEmail;
        return this;
    }

    public LoginUserData setBusinessID(long businessID) {
        BusinessID = businessID;
        return this;
    }

    public LoginUserData setBusinessSummary(String businessSummary) {
        BusinessSummary = businessSummary;
        return this;
    }

    public LoginUserData setAdmin(boolean admin) {
        IsAdmin = admin;
        return this;
    }

    public LoginUserData setActive(boolean active) {
        IsActive = active;
        return this;
    }

    public LoginUserData setFirstTimeCustomer(boolean firstTimeCustomer) {
        IsFirstTimeCustomer = firstTimeCustomer;
        return this;
    }

    public LoginUserData setLoginDuration(int loginDuration) {
        LoginDuration = loginDuration;
        return this;
    }

    public LoginUserData setMobileProviderID(int mobileProviderID) {
        MobileProviderID = mobileProviderID;
        return this;
    }

    public LoginUserData setBillingStateID(int billingStateID) {
        BillingStateID = billingStateID;
        return this;
    }

    public LoginUserData setShowContactInfo(boolean showContactInfo) {
        ShowContactInfo = showContactInfo;
        return this;
    }

    public LoginUserData setCCUserID(long ccUserID) {
        CCUserID = ccUserID;
        return this;
    }

    public LoginUserData setSoftDelete(boolean softDelete) {
        IsSoftDelete = softDelete;
        return this;
    }

    public LoginUserData setCreatedBy(long createdBy) {
        CreatedBy = createdBy;
        return this;
    }

    public LoginUserData setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
        return this;
    }

    public LoginUserData setModifiedBy(long modifiedBy) {
        ModifiedBy = modifiedBy;
        return this;
    }

    public LoginUserData setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
        return this;
    }

    public LoginUserData setCountryID(int countryID) {
        CountryID = countryID;
        return this;
    }

    public LoginUserData setCalendarID(long calendarID) {
        CalendarID = calendarID;
        return this;
    }

    public LoginUserData setSPBusinessID(long spBusinessID) {
        SPBusinessID = spBusinessID;
        return this;
    }

    public LoginUserData setRequestBookText(String requestBookText) {
        RequestBookText = requestBookText;
        return this;
    }

    public LoginUserData setDevice(String device) {
        Device = device;
        return this;
    }

    public LoginUserData setFromWizard(boolean fromWizard) {
        IsFromWizard = fromWizard;
        return this;
    }

    public LoginUserData setCellNoRequired(boolean cellNoRequired) {
        IsCellNoRequired = cellNoRequired;
        return this;
    }

    public LoginUserData setSync(boolean sync) {
        IsSync = sync;
        return this;
    }

    public LoginUserData setEmailTypeID(int emailTypeID) {
        EmailTypeID = emailTypeID;
        return this;
    }

    public LoginUserData setBusinessCount(int businessCount) {
        BusinessCount = businessCount;
        return this;
    }

    public LoginUserData setClockInDone(boolean clockInDone) {
        IsClockInDone = clockInDone;
        return this;
    }

    public LoginUserData setSuperAdmin(boolean superAdmin) {
        IsSuperAdmin = superAdmin;
        return this;
    }

    public LoginUserData setCDNUrl(String cdnUrl) {
        CDNUrl = cdnUrl;
        return this;
    }

    public LoginUserData setContainerName(String containerName) {
        ContainerName = containerName;
        return this;
    }

    public LoginUserData setNotesCount(int notesCount) {
        NotesCount = notesCount;
        return this;
    }

    public LoginUserData setDefaultPage(String defaultPage) {
        DefaultPage = defaultPage;
        return this;
    }

    public LoginUserData setTwoWayAuthCodeReceiveMode(String twoWayAuthCodeReceiveMode) {
        TwoWayAuthCodeReceiveMode = twoWayAuthCodeReceiveMode;
        return this;
    }

    public LoginUserData setTwoWayAuthCountryID(String twoWayAuthCountryID) {
        TwoWayAuthCountryID = twoWayAuthCountryID;
        return this;
    }

    public LoginUserData setNoShowLastYearClass(String noShowLastYearClass) {
        NoShowLastYearClass = noShowLastYearClass;
        return this;
    }

    public LoginUserData setTotalNoOfBookingClass(String totalNoOfBookingClass) {
        TotalNoOfBookingClass = totalNoOfBookingClass;
        return this;
    }

    public LoginUserData setCancelledAppoinmentLastYearClass(String cancelledAppoinmentLastYearClass) {
        CancelledAppoinmentLastYearClass = cancelledAppoinmentLastYearClass;
        return this;
    }

    public LoginUserData setZenSwipeEnabled(boolean zenSwipeEnabled) {
        IsZenSwipeEnabled = zenSwipeEnabled;
        return this;
    }

    /**
     * this. is needed here because the parameter has the same name as the field. Without it, the
     * assignment would write the parameter to itself and the field would stay unchanged.
     */
    public LoginUserData setRequiredMembershipStatus(String requiredMembershipStatus) {
        this.requiredMembershipStatus = requiredMembershipStatus;
        return this;
    }

    public LoginUserData setLastExpiredMembershipID(String lastExpiredMembershipID) {
        LastExpiredMembershipID = lastExpiredMembershipID;
        return this;
    }

    public LoginUserData setNewCustomer(boolean newCustomer) {
        IsNewCustomer = newCustomer;
        return this;
    }

    public LoginUserData setResponseCode(String responseCode) {
        ResponseCode = responseCode;
        return this;
    }

    public LoginUserData setOnlineBookType(String onlineBookType) {
        OnlineBookType = onlineBookType;
        return this;
    }

    public LoginUserData setGroupID(String groupID) {
        GroupID = groupID;
        return this;
    }

    public LoginUserData setIsNotifyByPromotionText(String isNotifyByPromotionText) {
        IsNotifyByPromotionText = isNotifyByPromotionText;
        return this;
    }

    /**
     * Takes text rather than a boolean, matching the String IsPrePay field.
     */
    public LoginUserData setIsPrePay(String isPrePay) {
        IsPrePay = isPrePay;
        return this;
    }

    public LoginUserData setDepositsAmount(String depositsAmount) {
        DepositsAmount = depositsAmount;
        return this;
    }

    public LoginUserData setDepositsPercentage(String depositsPercentage) {
        DepositsPercentage = depositsPercentage;
        return this;
    }

    public LoginUserData setNewLookEnable(String newLookEnable) {
        NewLookEnable = newLookEnable;
        return this;
    }

    public LoginUserData setOnBordingStatus(String onBordingStatus) {
        OnBordingStatus = onBordingStatus;
        return this;
    }

    public LoginUserData setStateCode(String stateCode) {
        StateCode = stateCode;
        return this;
    }

    /**
     * The parameter shares the field's name here too, so this. is what makes the assignment reach
     * the field.
     */
    public LoginUserData setStateName(String stateName) {
        this.stateName = stateName;
        return this;
    }

    public LoginUserData setRequestBookTextForClass(String requestBookTextForClass) {
        this.requestBookTextForClass = requestBookTextForClass;
        return this;
    }

    /**
     * Last setter. It also relies on this. because the parameter is named exactly like the field,
     * and it returns the instance for chaining like the rest.
     */
    public LoginUserData setsCustomMessage(String sCustomMessage) {
        this.sCustomMessage = sCustomMessage;
        return this;
    }
}
