/*
 * Login methods with int codes; code 2 is unused, so FACEBOOK is 3.
 */
package com.norrotor.enums;

public enum LoginType {

        NORMAL(1), FACEBOOK(3), GOOGLE(4),APPLE(5);

        public final int Value;

        LoginType(int value) {
            Value = value;
        }
}
