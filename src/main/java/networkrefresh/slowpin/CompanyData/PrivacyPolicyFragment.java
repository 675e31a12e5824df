/*
 * Shows the privacy policy page inside a WebView and blocks the screen with a progress dialog
 * until the page finishes loading. The WebViewClient ties three things together: the first
 * finished load closes the progress dialog, any load error opens one shared alert dialog, and
 * every link the user follows loads inside the same WebView instead of leaving the app.
 */
package networkrefresh.slowpin.CompanyData;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import networkrefresh.slowpin.R;

public class PrivacyPolicyFragment extends Fragment {

    private WebView webView;

    /**
     * Opened in onCreateView and closed by the WebViewClient once a page finishes, so it lives
     * across the two callbacks.
     */
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.slowpin_privacy_policy, container, false);

    webView = view.findViewById(R.id.privacy_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        // Built once and reused for every load error. Each error overwrites its title, message and
        // button before showing it again.
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();

        // Shown before the WebView load starts, so it covers the whole time until onPageFinished.
        progressDialog = ProgressDialog.show(getActivity(), "Please Wait...",
                "Loading...");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // onPageFinished can fire more than once, for example after each redirect or
                // followed link. The isShowing check makes later calls do nothing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The listener is empty because a button on an AlertDialog closes the dialog by
                // default, so OK only dismisses it.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps followed links inside the
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // The client is set above before the load starts, so the first page already reports to it.
        webView.loadUrl(PreferenceStore.PRIVACY_POLICY_URL);
        return view;
    }
}
