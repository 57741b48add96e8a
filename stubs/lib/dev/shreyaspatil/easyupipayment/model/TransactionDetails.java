// Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): a UPI app's answer.
package dev.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private final String transactionId, responseCode, transactionRefId;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String responseCode, TransactionStatus transactionStatus, String transactionRefId) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.transactionStatus = transactionStatus;
        this.transactionRefId = transactionRefId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }
}
