// Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): opens the upi://pay link in a UPI app
// and reports the app's answer ("response" extra) to the listener; no app or no answer is a cancel.
package dev.shreyaspatil.easyupipayment.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.Payment;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class PaymentUiActivity extends Activity {
    public static final String EXTRA_KEY_PAYMENT = "payment";
    private static final int PAYMENT_REQUEST = 4400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Payment payment = (Payment) getIntent().getSerializableExtra(EXTRA_KEY_PAYMENT);
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", payment.vpa)
                .appendQueryParameter("pn", payment.name)
                .appendQueryParameter("tid", payment.txnId)
                .appendQueryParameter("mc", payment.payeeMerchantCode)
                .appendQueryParameter("tr", payment.txnRefId)
                .appendQueryParameter("tn", payment.description)
                .appendQueryParameter("am", payment.amount)
                .appendQueryParameter("cu", payment.currency)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (payment.defaultPackage != null) intent.setPackage(payment.defaultPackage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Pay using"), PAYMENT_REQUEST);
        } else {
            Toast.makeText(this, "No UPI app found! Please Install to Proceed!", Toast.LENGTH_SHORT).show();
            cancelled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String response = data == null ? null : data.getStringExtra("response");
        if (requestCode != PAYMENT_REQUEST || response == null) {
            cancelled();
            return;
        }
        // the app answers "txnId=..&responseCode=..&Status=..&txnRef=.."
        Uri answer = Uri.parse("upi://answer?" + response);
        String status = String.valueOf(answer.getQueryParameter("Status")).toUpperCase();
        TransactionStatus transactionStatus = status.equals("SUCCESS") ? TransactionStatus.SUCCESS
                : status.equals("SUBMITTED") ? TransactionStatus.SUBMITTED : TransactionStatus.FAILURE;
        if (EasyUpiPayment.listener != null) {
            EasyUpiPayment.listener.onTransactionCompleted(new TransactionDetails(answer.getQueryParameter("txnId"),
                    answer.getQueryParameter("responseCode"), transactionStatus, answer.getQueryParameter("txnRef")));
        }
        finish();
    }

    private void cancelled() {
        if (EasyUpiPayment.listener != null) EasyUpiPayment.listener.onTransactionCancelled();
        finish();
    }
}
