/*
 * Lists the email kinds the app can name, each tied to a fixed short code in Value. The codes are
 * not contiguous, so Value, not ordinal(), is the number to send or compare.
 */
package com.norrotor.enums;

public enum EmailType {
	/**
	 * The codes skip 12, and after 61 they jump to 166, 169, 170, 171 and 193. For example,
	 * READY_TO_START has ordinal 60 but Value 166.
	 */
	EMAIL_FRIEND((short) 1),
    SERVICE_PROVIDER_EMAIL((short) 2),
    DELAY_PAYMENT_EMAIL((short) 3),
    DENY_APPOINTMENT_EMAIL((short) 4),
    NEW_CUSTOMER((short) 5),
    APPOINTMENT_CHECKOUT_SUMMARY((short) 6),
    APPOINTMENT_REMINDER((short) 7),
    FORGOT_PASSWORD((short) 8),
    NEW_APPOINTMENT((short) 9),
    APPOINTMENT_MAIL_TO_BUSINESS((short) 10),
    WELCOME_CUSTOMER_EMAIL_FROM_SHOP((short) 11),
    PROMOTION_EMAIL((short) 13),
    CANCEL_APPOINTMENT_EMAIL((short) 14),
    ACCEPT_APPOINTMENT_EMAIL((short) 15),
    LOW_QUANTITY_WARNING((short) 16),
    NEW_BUSINESS((short) 17),
    CHANGE_IN_APPOINTMENT((short) 18),
    BACKUP((short) 19),
    SEND_SALON_EMAIL_ADDRESS((short) 20),
    CONTACTS_IMPORTED_NOTIFICATION((short) 21),
    BUSINESS_CANCELLATION((short) 22),
    MULTIPLE_APPOINTMENT_REMINDER((short) 23),
    NEW_MULTIPLE_APPOINTMENTS((short) 24),
    MULTIPLE_APPOINTMENTS_EMAIL_TO_BUSINESS((short) 25),
    GIFT_CERTIFICATE_EMAIL((short) 26),
    GIFT_CERTIFICATE_EMAIL_TO_SENDER((short) 27),
    NORROTOR_PRODUCTS_EMAIL_TO_VENDOR((short) 28),
    NORROTOR_PRODUCTS_EMAIL_TO_SHOPOWNER((short) 29),
    NEW_APPOINTMENT_REQUEST((short) 30),
    NEW_MULTIPLE_APPOINTMENTS_REQUEST((short) 31),
    ADMIN_REFUND_EMAIL((short) 32),
    INVALID_GOOGLE_CREDENTIAL((short) 33),
    MONTHLY_CHARGES_EMAIL_TO_BUSINESS_OWNER((short) 34),
    APPOINTMENT_CONFIRMATION((short) 35),
    MULTIPLE_APPOINTMENT_CONFIRMATION((short) 36),
    SHOW_STATUS_EMAIL_TO_SP((short) 37),
    DENY_MULTIPLE_APPOINTMENT_EMAIL((short) 38),
    CANCEL_MULTIPLE_APPOINTMENT_EMAIL((short) 39),
    SHOW_MULTIPLE_APPOINTMENT_EMAIL((short) 40),
    ONLINE_SHOPPING_ORDER((short) 41),
    ONLINE_ORDER_SHIPPED((short) 42),
    MEMBERSHIP_PURCHASE_EMAIL((short) 43),
    MEMBERSHIP_SUBSCRIPTION_EMAIL((short) 44),
    MEMBERSHIP_INACTIVATE_EMAIL((short) 45),
    BUSINESS_REVIEW((short) 46),
    EA_APPOINTMENT_BOOK((short) 47),
    EA_CHANGE_APPOINTMENT((short) 48),
    EXPORT_CONTACT_KEY((short) 49),
    STYLE_APPROVAL_EMAIL((short) 50),
    EA_NEW_MULTIPLE_APPOINTMENTS((short) 51),
    SHARE_SERVICE_PROVICER_AND_STYLE((short) 52),
    STYLE_SHARING((short) 53),
    NO_SHOW_MULTIPLE_APPOINTMENT_EMAIL((short) 54),
    GLOBAL_PROMOTION((short) 55),
    PROMOTION_DENIAL_EMAIL((short) 56),
    PROMOTION_APPROVE_FROM_ADMIN((short) 57),
    STYLE_DENY_FROM_ADMIN((short) 58),
    STYLE_APPROVE_FROM_ADMIN_((short) 59),
    REFER_FRIENDS((short) 60),
    ADMIN_AUTHENTICATION_CODE((short) 61),
    READY_TO_START((short) 166),
    I_AM_ON_MY_WAY((short) 169),
    NEW_ARRIVAL_TIME((short) 170),
    I_HAS_ARRIVAL((short) 171),
    WAITLIST((short) 193);

    /**
     * Held as a short, so every code must lie between -32768 and 32767; the largest here, 193,
     * fits.
     */
    public final short Value;
    /**
     * Takes an int, so each (short) literal is widened on the call and narrowed back by the cast.
     * The round trip leaves the value unchanged.
     */
    private EmailType(int value) {
        Value = (short) value;
    }
}
