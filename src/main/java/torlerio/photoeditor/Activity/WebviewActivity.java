/*
 * Shows the page at EditorState.privacyPolicyUrl in a WebView with JavaScript enabled, keeps http
 * and https links inside it and passes links with other schemes to the system.
 */
package torlerio.photoeditor.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import torlerio.photoeditor.R;

import unnamed.EditorState;

public class WebviewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);


        webView = (WebView)findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This also lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with schemes other than http and https are handed to the system as
                // ACTION_VIEW intents, and one that no app opens is dropped. Web links stay in
                // this WebView.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebviewActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error only shows the WebView's error description as a toast.
                Toast.makeText(WebviewActivity.this,description,Toast.LENGTH_SHORT).show();
            }

        });
        webView.loadUrl(EditorState.privacyPolicyUrl);

    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity; pages visited inside the WebView are not stepped back
        // through first.
        finish();
    }

}
