package com.norrotor;

import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * <p>This is used to realm db controller</p>
 */

public class RealmController {


    private static RealmController instance;

    /**
     * <p>Getting instance from RealmController </p>
     *
     * @return Realm Controller instance value
     */

    public static RealmController getInstance() {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    /**
     * <p>Get Realm Instance</p>
     *
     * @return Realm Instance value
     */
    public Realm getRealmInstance() {

        return Realm.getInstance(NorrotorApplication.getRealmConfiguration());

    }

    /**
     * <p>Insert to Realm CacheLoginRealm</p>
     *
     * @param cacheObj CacheLoginRealm
     */
    public void insertCacheData(CacheLoginRealm cacheObj) {
        if (cacheObj != null) {
            Realm realmInstance = getRealmInstance();
            realmInstance.beginTransaction();
            realmInstance.insert(cacheObj);
            realmInstance.commitTransaction();
            realmInstance.close();
        }
    }

    public void deleteAllCacheData() {
        Realm realmInstance = getRealmInstance();
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CacheLoginRealm> results = realm.where(CacheLoginRealm.class).findAll();
                if (results != null && results.size() > 0)
                    //noinspection ConstantConditions
                    results.deleteAllFromRealm();
                close();
            }
        });
        realmInstance.close();

    }

    /**
     * <p>Get Login details to Realm DB</p>
     *
     * @param tabType tabType
     * @return Realm Object to CacheLoginRealm
     */
    public CacheLoginRealm getLoginDetails(int tabType) {
        Realm realmInstance = getRealmInstance();
        CacheLoginRealm result = realmInstance.where(CacheLoginRealm.class).equalTo("tabType", tabType).findFirst();
        // An unmanaged copy stays readable once the instance is closed.
        if (result != null) {
            result = realmInstance.copyFromRealm(result);
        }
        realmInstance.close();
        return result;
    }

    /**
     * <p>Get cache data details to Realm DB</p>
     *
     * @param bizId   bizId
     * @param tabType tabType
     * @return CacheLoginRealm
     */
    public CacheLoginRealm getCacheData(long bizId, int tabType) {
        //noinspection SingleStatementInBlock
        Realm realmInstance = getRealmInstance();
        CacheLoginRealm result = realmInstance.where(CacheLoginRealm.class).equalTo("tabType", tabType).equalTo("businessId", bizId).findFirst();
        if (result != null) {
            result = realmInstance.copyFromRealm(result);
        }
        realmInstance.close();
        return result;
    }

    public void deleteBusinessDetails(final long businessId, final int tabType) {

        Realm realmInstance = getRealmInstance();
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CacheLoginRealm> results;
                if (businessId == -1) {
                    results = realm.where(CacheLoginRealm.class).equalTo("tabType", tabType).findAll();
                } else {
                    results = realm.where(CacheLoginRealm.class).equalTo("tabType", tabType)
                            .equalTo("businessId", businessId).findAll();
                }

                if (results != null && results.size() > 0)
                    // noinspection ConstantConditions
                    results.deleteAllFromRealm();
                close();
            }
        });
        realmInstance.close();
    }

    /**
     * <p>Delete to Login details</p>
     *
     * @param tabType tabType
     */
    public void deleteLoginDetails(final int tabType) {
        Realm realmInstance = getRealmInstance();
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CacheLoginRealm> results = realm.where(CacheLoginRealm.class).equalTo("tabType", tabType).findAll();
                if (results != null && results.size() > 0)
                    //noinspection ConstantConditions
                    results.deleteAllFromRealm();
                close();
            }
        });
        realmInstance.close();

    }

    /**
     * <p>Update to CacheLoginRealm</p>
     *
     * @param event   CacheLoginRealm event
     * @param accData UserLoginResult accData
     */
    public void updateLogin(CacheLoginRealm event, UserLoginResult accData) {
        CacheLoginRealm cacheLoginRealm = new CacheLoginRealm();
        cacheLoginRealm.realmSet$lastSyncDate(event.realmGet$lastSyncDate());
        cacheLoginRealm.realmSet$userId(event.realmGet$userId());
        cacheLoginRealm.realmSet$tabType(event.realmGet$tabType());
        cacheLoginRealm.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(accData));
        cacheLoginRealm.realmSet$businessId(event.realmGet$businessId());

        RealmController.getInstance().deleteLoginDetails(event.realmGet$tabType());
        RealmController.getInstance().insertCacheData(cacheLoginRealm);
        close();

    }

    private void close() {
        try {
            getRealmInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
