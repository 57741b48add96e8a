// Stand-in for EasyUpiPayment 3.0.x (dev.shreyaspatil.easyupipayment), which no registry here serves:
// hands the payment to a UPI app by intent (through PaymentUiActivity) and reports the app's answer.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.content.Intent;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.Payment;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.ui.PaymentUiActivity;

public class EasyUpiPayment {
    /** The listener of the payment under way; PaymentUiActivity reports to it. */
    public static PaymentStatusListener listener;

    private final Activity activity;
    private final Payment payment;

    public EasyUpiPayment(Activity activity, Payment payment) {
        this.activity = activity;
        this.payment = payment;
    }

    public void setPaymentStatusListener(PaymentStatusListener mListener) {
        listener = mListener;
    }

    public void startPayment() {
        Intent intent = new Intent(activity, PaymentUiActivity.class);
        intent.putExtra(PaymentUiActivity.EXTRA_KEY_PAYMENT, payment);
        activity.startActivity(intent);
    }

    public static class Builder {
        private final Activity activity;
        private final Payment payment = new Payment();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder with(PaymentApp app) {
            payment.defaultPackage = app.packageName;
            return this;
        }

        public Builder setPayeeVpa(String vpa) {
            payment.vpa = vpa;
            return this;
        }

        public Builder setPayeeName(String name) {
            payment.name = name;
            return this;
        }

        public Builder setPayeeMerchantCode(String code) {
            payment.payeeMerchantCode = code;
            return this;
        }

        public Builder setTransactionId(String id) {
            payment.txnId = id;
            return this;
        }

        public Builder setTransactionRefId(String refId) {
            payment.txnRefId = refId;
            return this;
        }

        public Builder setDescription(String description) {
            payment.description = description;
            return this;
        }

        public Builder setAmount(String amount) {
            payment.amount = amount;
            return this;
        }

        /**
         * This build checks nothing and builds from whatever was set; the library's build
         * validates the payee address, ids, name and amount format and throws
         * IllegalStateException when one fails.
         */
        public EasyUpiPayment build() {
            return new EasyUpiPayment(activity, payment);
        }
    }
}
