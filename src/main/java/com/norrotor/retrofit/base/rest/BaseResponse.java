/*
 * Generic envelope that Gson fills from a JSON reply through the SerializedName keys: a success
 * flag, an error message, a string payload, a record count and two payload slots of type T. The
 * client reads isSuccess and getErrorMessage to choose between its listener callbacks, and on some
 * failures it overwrites both through the setters.
 */
package com.norrotor.retrofit.base.rest;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("success")
    private boolean success;
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("strObject")
    private String strObject;
    /**
     * Integer rather than int, so it is null rather than 0 when the key is absent.
     */
    @SerializedName("totalRecords")
    private Integer totalRecords;
    /**
     * classObject and objectList share type T; the caller reads whichever slot its endpoint fills,
     * and Gson leaves a slot null when its key is missing.
     */
    @SerializedName("classObject")
    private T data;
    @SerializedName("objectList")
    private T objectList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStrObject() {
        return strObject;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public T getData() {
        return data;
    }

    public T getObjectList() {
        return objectList;
    }
}
