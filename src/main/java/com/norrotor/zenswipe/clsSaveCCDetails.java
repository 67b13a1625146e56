/*
 * Request body for saving card details: user ID, card token, number, type, code and cardholder
 * names, plus a user-exists check flag and paging fields.
 */
package com.norrotor.zenswipe;

import com.norrotor.beans.WCFRequest;

public class clsSaveCCDetails extends WCFRequest {
    public boolean IsCheckUserExists;
    public int pageIndex;
    public int pageSize;
    public String cardTokenID;
    public String ccCode;
    public long userID;
    public String cardType;
    public String ccNo;
    public String UCCFirstName;
    public String UCCLastName;
    public String UCCMiddleName;
}
