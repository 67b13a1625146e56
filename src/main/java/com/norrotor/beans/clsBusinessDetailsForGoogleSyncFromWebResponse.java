/*
 * Business details from a web reply; coordinates arrive as lATITUDE and lONGITUDE strings, not
 * numbers.
 */
package com.norrotor.beans;

public class clsBusinessDetailsForGoogleSyncFromWebResponse {

    public String businessImage;
    public String lATITUDE;
    public String lONGITUDE;
    public String businessName;
    public String norrotorURL;
    public String city;
    public String stateName;

}
