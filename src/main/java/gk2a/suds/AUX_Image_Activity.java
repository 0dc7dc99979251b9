/*
 * Opens one of several web pages inside a WebView under a custom toolbar, choosing the page by the
 * "id" extra and showing that page's title resource. onCreate sets up the window and toolbar,
 * reads the extra into name, and attaches a chrome client for progress and alerts and a view
 * client for page start, main-frame errors and page finish. onResume builds the URL and calls
 * webviewExecute, so the page reloads each time the activity comes to the front. Back steps
 * through the WebView history. onDestroy releases the WebView unless name matches the _audio
 * resource.
 */
package gk2a.suds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AUX_Image_Activity extends AppCompatActivity {
    private static final String TAG = AUX_Image_Activity.class.getSimpleName();

    /**
     * The back button is hidden in onCreate, so only the home button acts, and it finishes the
     * activity.
     */
    private ImageButton _toolbar_back, _toolbar_home;
    private TextView _toolbar_title;
    private WebView _mWebView;
    private ProgressBar _progressBar;
    private SwipeRefreshLayout swipe;
    /**
     * Set once in onCreate from the "id" extra. onResume reads it to pick the page, and onDestroy
     * reads it to decide whether to release the WebView.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //toolbar ------S------//
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_aux_toolbar);
        _toolbar_back = findViewById(R.id.toolbar_back);
        _toolbar_home = findViewById(R.id.toolbar_home);
        _toolbar_title = findViewById(R.id.toolbar_title);
        _toolbar_back.setVisibility(View.INVISIBLE); // 백버튼 비활성화

        _toolbar_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launching intent must carry extras, or getExtras() returns null and this call
        // throws; a missing "id" leaves name null, so the equals call in onResume throws.
        name = getIntent().getExtras().getString("id");
        //toolbar ------E------//
        _mWebView = findViewById(R.id.webview);
        _progressBar = findViewById(R.id._progress);
        swipe = findViewById(R.id.swipe);
        _progressBar.setVisibility(View.GONE);
        _mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                _progressBar.setProgress(newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // Returning true marks the alert as handled here, so the page's script waits until
                // the button calls result.confirm(); the dialog can't be cancelled any other way.
                if (!isFinishing()) {
                    new AlertDialog.Builder(AUX_Image_Activity.this)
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
        // The range matches WebView's progress values of 0 to 100, and 1 only holds until the
        // first report.
        _progressBar.setMax(100);
        _progressBar.setProgress(1);
        _mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                _progressBar.setVisibility(View.GONE);
                // The pull gesture stays enabled while a page loads, and onPageFinished disables
                // it again.
                swipe.setEnabled(true);
            }

            @Override
            public void onLoadResource(WebView view, String url) {}

            // This overload is called only from API 23 on, for subresources as well as the main
            // page. A failed subresource leaves the loaded page as it is.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                int errorCode = error.getErrorCode();
                CharSequence errorDescription = error.getDescription();

                // Connect errors are ignored, and timeouts open the timeout dialog. All other
                // codes load the local error page.
                switch (errorCode) {
                    case ERROR_CONNECT: //-6
                        break;
                    case ERROR_TIMEOUT: //-8
                        webViewError(errorCode, errorDescription);
                        break;
                    default:
                        // Only logs what MainActivity.networkChecker.NetworkStatus returns for
                        // this activity, and the result doesn't change which page loads.
                        Log.d(TAG, "result: " + MainActivity.networkChecker.NetworkStatus(AUX_Image_Activity.this));
                        webErrorPage(errorCode, errorDescription);
                        break;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the spinner that webviewExecute started and disables the pull gesture once
                // a page has loaded, including the error page.
                swipe.setRefreshing(false);
                swipe.setEnabled(false);
            }
        });
    }

    /**
     * Sets the toolbar title first, reapplies the WebView settings on every call, loads url, and
     * turns the spinner on until onPageFinished.
     */
    private void webviewExecute(String url, String title) {
        Log.d(TAG, "url: " + url);
        Log.d(TAG, "title: " + title);
        _toolbar_title.setText(title);
        _mWebView.getSettings().setJavaScriptEnabled(true); //자바스크립트 사용옵션
        _mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //렌더링 속도 높임
        _mWebView.getSettings().setAppCacheEnabled(true); //캐시 사용 여부
        _mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //WebView 내 스크롤바의 모양
        _mWebView.getSettings().setLoadWithOverviewMode(true); //화면 크기에 맞추기
        // Hardware layers are used from API 19 on, and software layers on older versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            _mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //하드웨어 가속 끔
        }
        _mWebView.loadUrl(url);
        swipe.setRefreshing(true);
    }

    /**
     * First loads the Mini_PC_errorPage resource, then the bundled asset page with the error code
     * and the URL-encoded description as query parameters; the second load supersedes the first.
     */
    private void webErrorPage(int errorCode, CharSequence errorDescription) {
        _mWebView.loadUrl(getString(R.string.Mini_PC_errorPage));
        _mWebView.loadUrl("file:///android_asset/errorPage.html" + "?errorCode=" + errorCode + "&errorDescription=" + Uri.encode(String.valueOf(errorDescription)));
    }

    /**
     * Loads Mini_PC_errorPage and shows the timeout dialog, which its confirm button closes.
     */
    private void webViewError(int errorCode, CharSequence errorDescription) {
        _mWebView.loadUrl(getString(R.string.Mini_PC_errorPage));
        if (!isFinishing()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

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
    public void onResume() {
        super.onResume();
        String getLocalIp = getString(R.string._local);
        String url = "http://" + getString(R.string._apAddress) + ":" + getString(R.string._port);
        // name must equal a resource's text exactly. For example, a name equal to the _text
        // resource loads the Mini_PC_TEXT path with title _textTitle, and a name matching none of
        // the three loads Mini_PC_Status with title _resStatus.
        if (name.equals(getString(R.string._schedule))) {
            webviewExecute(url + getString(R.string.Mini_PC_Schedule) + getLocalIp, getString(R.string._scheduleTitle));
        } else if (name.equals(getString(R.string._text))) {
            webviewExecute(url + getString(R.string.Mini_PC_TEXT) + getLocalIp, getString(R.string._textTitle));
        } else if (name.equals(getString(R.string._audio))) {
            webviewExecute(url + getString(R.string._soundFile) + getLocalIp, getString(R.string._audioTitle));
        } else {
            webviewExecute(url + getString(R.string.Mini_PC_Status) + getLocalIp, getString(R.string._resStatus));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes back in the WebView's history and finishes the activity only when
                // there is none.
                if (!_mWebView.canGoBack()) {
                    // This branch doesn't return, so super.onKeyDown still receives the event
                    // after finish().
                    finish();
                } else {
                    _mWebView.goBack();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy start...");
        // When name matches the _audio resource, the WebView is not stopped or destroyed here. For
        // every other page, loading stops, the view is removed from its parent and destroyed, and
        // the field is cleared.
        if (!name.equals(getString(R.string._audio))) {
            Log.d(TAG, "webview destroy...");
            _mWebView.stopLoading();
            // The view is detached before destroy(), so the layout no longer holds it once it is
            // destroyed.
            ViewGroup viewGroup = (ViewGroup) _mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(_mWebView);
            }
            _mWebView.destroy();
            _mWebView = null;
        }
    }

}
