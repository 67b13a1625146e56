/*
 * Plain holder tying an Android Uri to a string key and a long bid.
 */
package com.norrotor.beans;

import android.net.Uri;

public class BusinessAppIndexing {

    public Uri url;

    public String key;


    public long bid;
}
