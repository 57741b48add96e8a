// Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): the UPI apps a payment can go to.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    ALL(null),
    AMAZON_PAY("in.amazon.mShop.android.shopping"),
    BHIM_UPI("in.org.npci.upiapp"),
    GOOGLE_PAY("com.google.android.apps.nbu.paisa.user"),
    PAYTM("net.one97.paytm"),
    PHONE_PE("com.phonepe.app");

    public final String packageName;

    PaymentApp(String packageName) {
        this.packageName = packageName;
    }
}
