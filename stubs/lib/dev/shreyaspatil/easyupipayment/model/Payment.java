// Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): the payment handed to the UPI app.
package dev.shreyaspatil.easyupipayment.model;

import java.io.Serializable;

public class Payment implements Serializable {
    public String vpa, name, payeeMerchantCode, txnId, txnRefId, description, amount;
    public String currency = "INR";
    /** The chosen UPI app's package; null lets the user choose. */
    public String defaultPackage;
}
