/*
 * Gson-mapped payload listing images, each a name plus base64 text, together with a fromPage value
 * and two user IDs. @SerializedName fixes each JSON key, and @Expose matters only when Gson is
 * built to exclude fields without it. The getters and setters read and write the same fields that
 * Gson fills.
 */
package com.norrotor.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JSCallbackCompressImageResponse {

    @SerializedName("images")
    @Expose
    public ArrayList<ImageBeanResponse> images;
    @SerializedName("fromPage")
    @Expose
    private String fromPage;
    @SerializedName("userID")
    @Expose
    private String userID;

    @SerializedName("loginUserID")
    @Expose
    private String loginUserID;

    public ArrayList<ImageBeanResponse> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageBeanResponse> images) {
        this.images = images;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    /**
     * fromPage is printed without quotes while the two IDs are quoted; images prints through
     * ArrayList.toString, and since ImageBeanResponse has no toString of its own, each entry shows
     * as its class name and hash code.
     */
    @Override
    public String toString() {
        return "JSCallbackCompressImageResponse{" +
                "images=" + images +
                ", fromPage=" + fromPage +
                ", userID='" + userID + '\'' +
                ", loginUserID='" + loginUserID + '\'' +
                '}';
    }

    /**
     * Inner class, so each instance is tied to an enclosing response object.
     */
    public class ImageBeanResponse {
        @SerializedName("imageName")
        @Expose
        public String imageName;

        @SerializedName("base64")
        @Expose
        public String base64;

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }

    }
}
