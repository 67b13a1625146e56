// Stand-in for the Adjust SDK's AdjustEvent (an ad service): keeps the event token,
// callback and partner parameters and revenue, which its text (toString, as logged) shows.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();
    private final Map<String, String> partnerParameters = new LinkedHashMap<>();
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public String getEventToken() {
        return eventToken;
    }

    @Override
    public String toString() {
        return "AdjustEvent{" + eventToken + ", callback=" + callbackParameters
                + ", partner=" + partnerParameters + ", revenue=" + revenue + " " + currency + "}";
    }
}
