/*
 * ActiveAndroid model for the AdminService table: each row holds a ServiceID, a ParentServiceID, a
 * ServiceLevel and a ServiceTitle, each field bound by @Column to a column of the same name.
 */
package com.norrotor.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AdminService")
public class AdminService extends Model {
    @Column(name = "ParentServiceID")
    public long ParentServiceID;

    @Column(name = "ServiceID")
    public long ServiceID;

    @Column(name = "ServiceLevel")
    public int ServiceLevel;

    @Column(name = "ServiceTitle")
    public String ServiceTitle;

}
