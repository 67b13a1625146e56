/*
 * Nine redirect targets with int codes 0 to 8 that follow declaration order, so Value equals
 * ordinal().
 */
package com.norrotor.enums;

public enum RedirectionType {

    Login(0),
    BookAService(1),
    BookmarkNavigation(2),
    SalonSearch(3),
    AppointmentClick(4),
    AppointmentConfirm(5),
    ViewPromotion(6),
    PromotionList(7),
    OpenApp(8);

    public final int Value;

    RedirectionType(int value) {
        Value = value;
    }

}
