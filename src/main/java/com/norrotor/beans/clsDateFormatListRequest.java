/*
 * Request for date formats; its constructor runs the WCFRequest constructor first, then sets both
 * isGroupWiseCall and isReadOnly to true.
 */
package com.norrotor.beans;

public class clsDateFormatListRequest extends WCFRequest {

    public boolean isGroupWiseCall;
    public boolean isReadOnly;

    public clsDateFormatListRequest() {
        super();
        isGroupWiseCall = true;
        isReadOnly = true;
    }
}
