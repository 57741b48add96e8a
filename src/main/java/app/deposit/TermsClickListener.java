/*
 * Click listener that loads the terms and conditions. Each tap shows a new loader and enqueues the
 * terms request. The loader and the fragment's activity go to TermsCallback for the reply.
 */
package app.deposit;

import android.view.View;

import androidx.fragment.app.Fragment;

import api.ApiService;
import network.ApiClient;

/**
 * Requests the terms and conditions and opens them ({@link TermsCallback}).
 */
public class TermsClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public TermsClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fresh dialog is made per tap, so repeated taps each enqueue their own request with
        // their own loader.
        LoaderDialog progressDialog = new LoaderDialog(fragment.getActivity());
        progressDialog.dialog.show();
        ApiClient.getClient(fragment.getActivity()).create(ApiService.class).getTermsAndConditions()
                .enqueue(new TermsCallback(fragment.getActivity(), progressDialog));
    }
}
