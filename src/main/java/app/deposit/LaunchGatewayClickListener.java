/*
 * Pay button of AutomaticDepositFragment. It checks the terms flag first and the typed amount
 * second, and calls createOrder only when both pass; otherwise it toasts the reason.
 */
package app.deposit;

import android.view.View;
import android.widget.Toast;

import util.AppUtils;

/**
 * Starts the gateway deposit ({@link AutomaticDepositFragment#createOrder}) once the terms are
 * accepted and the amount is within the deposit limits.
 */
public class LaunchGatewayClickListener implements View.OnClickListener {
    public final AutomaticDepositFragment fragment;

    public LaunchGatewayClickListener(AutomaticDepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String amount = fragment.amountEdit.getText().toString().trim();
        if (!fragment.termsAccepted) {
            AppUtils.showToast(fragment.getActivity(), "Please accept Terms & Conditions", Toast.LENGTH_SHORT);
        } else if (!amount.matches("\\d{1,9}") || Integer.parseInt(amount) < fragment.minAmount || Integer.parseInt(amount) > fragment.maxAmount) {
            AppUtils.showToast(fragment.getActivity(), "Please enter amount between " + fragment.minAmount + " and " + fragment.maxAmount, Toast.LENGTH_SHORT);
        } else {
            AutomaticDepositFragment.createOrder(fragment);
        }
    }
}
