/*
 * Reads an ArrayOfWSAdminServices document into a list; inline=true means each WSAdminServices
 * element sits directly under the root.
 */
package com.norrotor.retrofit.base.soap.adminservices;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfWSAdminServices", strict = false)
public class AdminServicesResponse {
    @ElementList(entry = "WSAdminServices", inline = true, required = false)
    private List<WSAdminServices> adminServicesList;

    /**
     * Can be null when no WSAdminServices entries are present.
     */
    public List<WSAdminServices> getAdminServicesList() {
        return adminServicesList;
    }
}
