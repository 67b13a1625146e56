/*
 * Request body for a card-entry iframe, adding cardholder names, frame type and merchant token to
 * the inherited request fields.
 */
package com.norrotor.zenswipe;

import com.norrotor.beans.WCFRequest;

public class clsGetCreditCardIFrame extends WCFRequest {
    public String first_name;
    public String last_name;
    public String card_frame_type;
    public String merchant_token_id;
}
