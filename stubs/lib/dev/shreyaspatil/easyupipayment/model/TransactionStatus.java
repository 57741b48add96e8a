// Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java).
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    FAILURE, SUCCESS, SUBMITTED
}
