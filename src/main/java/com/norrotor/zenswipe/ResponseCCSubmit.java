/*
 * Holds a card submission response: an event type and a data block with a custom code, a message
 * and a nested card record with its token, CVV, names and save flag.
 */
package com.norrotor.zenswipe;

public class ResponseCCSubmit {
    public String eventType;
    public DataBean data;

    public static class DataBean {
        public int custom_code;
        public String Message;
        public DataBeanInner data;


        public static class DataBeanInner {
            public String cc_no;
            public String cc_type;
            public String card_token;
            public String cvv;
            public String first_name;
            public boolean save_card;
            public String last_name;
            public String middle_name;
        }
    }
}
