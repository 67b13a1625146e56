/*
 * Subclass of WCFRequest that adds no fields or methods of its own.
 */
package com.norrotor.beans;

public class clsGetLiveStreamTokenReq extends WCFRequest {

}
