/*
 * Realm-persisted record of a cached login: a tab type, business and user IDs, customer data text
 * and a last sync value. It implements the generated Realm proxy interface, whose realmGet$ and
 * realmSet$ accessors here read and write the public fields directly, while a managed proxy
 * subclass can override them so values go through Realm. The constructor stamps each new instance
 * with the CACHE_LOGIN tab value.
 */
package com.norrotor.beans;

import com.norrotor.enums.CacheTabType;

import io.realm.RealmObject;
import io.realm.com_norrotor_beans_CacheLoginRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CacheLoginRealm extends RealmObject implements com_norrotor_beans_CacheLoginRealmRealmProxyInterface
{
    public int tabType;
    public long businessId;
    public long userId;
    public String customerData;
    public long lastSyncDate;

    public CacheLoginRealm()
    {
        // A proxy instance needs its Realm context injected before any accessor runs, so this must
        // come before the setter call below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
    }

    @Override
    public long realmGet$businessId() {
        return businessId;
    }

    @Override
    public String realmGet$customerData() {
        return customerData;
    }

    @Override
    public long realmGet$lastSyncDate() {
        return lastSyncDate;
    }

    @Override
    public int realmGet$tabType() {
        return tabType;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$businessId(long businessId) {
        this.businessId = businessId;
    }

    @Override
    public void realmSet$customerData(String customerData) {
        this.customerData = customerData;
    }

    @Override
    public void realmSet$lastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    @Override
    public void realmSet$tabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}
