/*
 * Response carrying a user's stored card details: a success flag, record total, error text, a raw
 * string object and a card record with token, names, number, type, security code, expiry and
 * business ID.
 */
package com.norrotor.zenswipe;

public class WebServiceResponseOfclsUserCCDetails {

    public boolean success;
    public int totalRecords;
    public String errorMessage;
    public String strObject;
    public ClassObjectBean classObject;

    public static class ClassObjectBean {

        public String CardTokenId;
        public String CCFirstName;
        public String CCLastName;
        public String CCMiddleName;
        public String CreditCardNumber;
        public String CreditCardType;
        public String SecurityCode;
        public int ExpMonth;
        public int ExpYear;
        public long BusinessID;
    }
}
