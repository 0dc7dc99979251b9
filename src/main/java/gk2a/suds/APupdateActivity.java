/*
 * Shows a web page from a host built from string resources inside a WebView, with an app-owned
 * dialog for page alerts and a swipe layout used as a loading indicator. onCreate builds the
 * address and starts the load through webviewExecute. It also attaches a chrome client for
 * progress and alerts, and a view client for page start, errors and page finish. The swipe spinner
 * is switched on when a load is issued and off in onPageFinished, while main-frame errors go to
 * webErrorPage or webViewError. Back steps through the WebView history before closing, and
 * onDestroy releases the WebView.
 */
package gk2a.suds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class APupdateActivity extends AppCompatActivity {
    /**
     * Set to null in onDestroy, after which any method that uses it would throw.
     */
    private WebView _webView;
    private ProgressBar _progressBar;
    /**
     * Used only as a loading indicator: webviewExecute sets refreshing to true and onPageFinished
     * sets it back to false, and the pull gesture is enabled from page start until the page
     * finishes.
     */
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_setting);
        // getSupportActionBar() returns null when the theme has no action bar, so this activity
        // needs a theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string._ap));
        _webView = findViewById(R.id.webview);
        _progressBar = findViewById(R.id._progress);
        swipe = findViewById(R.id.swipe);
        _progressBar.setVisibility(View.GONE);
        String getLocalIp = getString(R.string._local);

        // Everything below runs only above API 14; on older devices no page is loaded and no
        // clients are attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String url = "http://" + getString(R.string._apAddress) + ":" + getString(R.string._port);
            webviewExecute(url + getString(R.string.Mini_PC_AP) + getLocalIp);
            // WebView reports progress from 0 to 100, and 1 is only the starting value before the
            // first report.
            _progressBar.setMax(100);
            _progressBar.setProgress(1);
            _webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    _progressBar.setProgress(newProgress);
                }
                @Override
                public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                    if (!isFinishing()) {
                        new AlertDialog.Builder(APupdateActivity.this)
                                .setTitle("")
                                .setMessage(message)
                                .setPositiveButton(getString(R.string._confirm), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                    return true;
                }
            });


            _webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Every page start, error pages included, turns the pull gesture back on and
                    // keeps the bar hidden.
                    _progressBar.setVisibility(View.GONE);
                    swipe.setEnabled(true);
                }

                @Override
                public void onLoadResource(WebView view, String url) {}

                // This overload is called only from API 23 on, and it also fires for failed
                // subresources, not just the main page: those leave the loaded page as it is.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    int errorCode = error.getErrorCode();
                    CharSequence errorDescription = error.getDescription();

                    // Connection failures are ignored, and timeouts open the timeout dialog.
                    // Every other error replaces the page with the local error page.
                    switch (errorCode) {
                        case ERROR_CONNECT: //-6
                            break;
                        case ERROR_TIMEOUT: //-8
                            webViewError(errorCode, errorDescription);
                            break;
                        default:
                            webErrorPage(errorCode, errorDescription);
                            break;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Ends the spinner that webviewExecute started, also for pages reached after
                    // an error or by going back.
                    swipe.setRefreshing(false);
                    swipe.setEnabled(false);

                }
            });
        }
    }

    /**
     * Public and safe to call again: each call reapplies the settings, starts a new load of url
     * and shows the refresh spinner until onPageFinished clears it.
     */
    public void webviewExecute(String url) {
        _webView.getSettings().setJavaScriptEnabled(true); //자바스크립트 사용옵션
        _webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //렌더링 속도 높임
        _webView.getSettings().setAppCacheEnabled(true); //캐시 사용 여부
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //WebView 내 스크롤바의 모양
        _webView.getSettings().setLoadWithOverviewMode(true); //화면 크기에 맞추기
        // Zoom controls are hidden only above API 11.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            _webView.getSettings().setDisplayZoomControls(false); //줌아웃 버튼 사용 X
        }
        // Hardware layers are used from API 19 on, and software layers on older versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            _webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //하드웨어 가속 끔
        }
        _webView.loadUrl(url);
        // Set after loadUrl so the spinner covers the whole load.
        swipe.setRefreshing(true);
    }

    /**
     * The second load supersedes the first. For code -2 the page opens as
     * errorPage.html?errorCode=-2&errorDescription= followed by the description, URL-encoded.
     */
    private void webErrorPage(int errorCode, CharSequence errorDescription) {
        _webView.loadUrl(getString(R.string.Mini_PC_errorPage));
        _webView.loadUrl("file:///android_asset/errorPage.html" + "?errorCode=" + errorCode + "&errorDescription=" + Uri.encode(String.valueOf(errorDescription)));
    }

    /**
     * Loads Mini_PC_errorPage and shows the timeout dialog, which its confirm button closes.
     */
    private void webViewError(int errorCode, CharSequence errorDescription) {
        _webView.loadUrl(getString(R.string.Mini_PC_errorPage));
        if (!isFinishing()) {
            // The activity is the context, so the dialog attaches to this activity's window.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(APupdateActivity.this);

            builder.setPositiveButton(getString(R.string._confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setMessage(getString(R.string._errorMsg));
            builder.setCancelable(false);
            builder.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes back in the WebView's history and finishes the activity only when there
            // is none.
            case KeyEvent.KEYCODE_BACK:
                // With no history, finish() is called and the event still goes on to
                // super.onKeyDown; otherwise returning true consumes it and the activity stays
                // open.
                if (!_webView.canGoBack()) {
                    finish();
                } else {
                    _webView.goBack();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() frees the WebView's resources, and clearing the field drops the reference to
        // the destroyed view.
        _webView.destroy();
        _webView = null;
    }
}
