/*
 * Reply listing date formats, where each DataBean ties a countryId and dateFormatId to a
 * proDateFormst string.
 */
package com.norrotor.beans;

import java.util.List;

public class clsDateFormatListResponse {

    public String Message;
    public boolean success;
    public List<DataBean> objectList;

    public static class DataBean {
        public int countryId;
        public int dateFormatId;
        public String proDateFormst;
    }
}
