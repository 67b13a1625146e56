package com.norrotor.beans;

import java.io.Serializable;

/** One row of the customer's push-notification history, as PushNotificationHistoryParser reads it. */
public class PushNotificationHistory implements Serializable {
    public String PushNotificationHistoryID;
    public String DeviceID;
    public String MessageBody;
    public String PNHGroupID;
    public String strCreatedDate;
    public String BusinessName;
    public String BusinessImage;
    public String BusinessDateTime;
    public String AppGID;
    public String sGroup;
    public String RedirectionURL;
    public String InvoiceLink;
    public String fAcceptLink;
    public String fDenyLink;
    public String RedirectUrl;
    public boolean IsRead;
    public int EmailType;
    public int iEventType;
    public int StreamStatus;
    public long AppointmentID;
    public long BusinessID;
}
