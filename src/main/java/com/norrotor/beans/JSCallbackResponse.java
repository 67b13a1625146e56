package com.norrotor.beans;

/**
 * A message that the web site sends to the app through JSInterface.CallWSMethod(json): a
 * navigation type, or an action "code|~|payload", or a message, a screen type and title.
 */
public class JSCallbackResponse {
    private Integer navType;
    private String action;
    private String message;
    private int screenType;
    private int messageType;
    private String screenTitle;

    public Integer getNavType() {
        return navType;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public int getScreenType() {
        return screenType;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getScreenTitle() {
        return screenTitle;
    }
}
