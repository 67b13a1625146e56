package com.norrotor.shareddata.enums;

/**
 * How an appointment was paid (the server's paidType): 1 paid in full, 2 a deposit, 3 a deposit
 * taken with the first transaction of a class.
 */
public enum PaidType {
    Paid(1),
    Deposit(2),
    FirstTranDepositClass(3);

    public final int Value;

    PaidType(int value) {
        Value = value;
    }
}
