/*
 * Read-only record of one admin service parsed from XML, holding its ID, parent ID, title and
 * level and exposed through getters only.
 */
package com.norrotor.retrofit.base.soap.adminservices;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="WSAdminServices" , strict = false)
public class WSAdminServices {

    /**
     * Every element is optional; a missing one leaves its number at 0 or the title null.
     */
    @Element(name = "ServiceID" , required = false)
    private long serviceID;

    @Element(name = "ParentServiceID" , required = false)
    private long parentServiceID;

    @Element(name = "ServiceTitle" , required = false)
    private String serviceTitle;

    @Element(name = "ServiceLevel" , required = false)
    private int serviceLevel;

    public long getServiceID() {
        return serviceID;
    }

    public long getParentServiceID() {
        return parentServiceID;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public int getServiceLevel() {
        return serviceLevel;
    }
}
