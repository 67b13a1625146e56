/*
 * Response to a card-entry iframe request: a success flag and error message, plus data holding a
 * token and URL, with untyped exception and public key fields.
 */
package com.norrotor.zenswipe;

public class ResponseGetCreditCardIFrame {
    public boolean success;
    public String errorMessage;
    public ClassObjectBean classObject;

    public static class ClassObjectBean {
        public int custom_code;
        public String Message;
        public DataBean data;

        public static class DataBean {
            public String token;
            public String url;
            public Object exception;
            public Object public_key;
        }
    }
}
