/*
 * Serializable response for an appointment cancellation check: a success flag and one
 * ClassObjectDTO with policy text, hour limits, cancel permissions, fee figures, a status, a
 * currency symbol, a merchant token and a list of stored card entries. The fee and amount fields
 * are ints, so they hold whole numbers only.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.List;

public class GetApptDetailsForCancelResponse implements Serializable {

    public ClassObjectDTO classObject;

    public boolean success;

    public static class ClassObjectDTO implements Serializable {

        public String AppointmentCancellationPolicy;
        public int       CancelHours;
        public int       CutOffHours;
        public boolean   CanCancel;
        public boolean   CanCancelAppt;

        public int ChargeFeeAmt;
        public int AppStatus;

        public boolean AllowCustCancelApp;

        public String MerchantTokenID;

        public String CurrencySymbol;

        public int NoShowCancelFeePercentage;
        public int NoShowCancelFeeAmount;
        public int Amount;
        public List<LstCCDetailsDTO> lstCCDetails;
        /**
         * Static nested, so card entries can be created without a ClassObjectDTO instance.
         */
        public static class LstCCDetailsDTO implements Serializable {

            public String CardTokenId;
            /**
             * Typed Object, so ExpMonth and ExpYear keep whatever type the producer assigns.
             */
            public Object ExpMonth;
            public Object ExpYear;
            public String FullName;
            public String CreditCardNumber;
            public String CreditCardType;
            public String SecurityCode;
            public String CCFirstName;
            public String CCMiddleName;
            public String CCLastName;
            public int    BusinessID;
            public boolean isselfcard;
            public int index;

        }
    }
}
