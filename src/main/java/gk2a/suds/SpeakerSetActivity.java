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

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Loads the speaker settings page from the AP address in a WebView, with a pull-to-refresh
 * spinner, a progress bar and error handling.
 */
public class SpeakerSetActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipe;
    private WebView _webView = null;
    private ProgressBar _progressBar = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_setting);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string._speaker));

        _webView = findViewById(R.id.webview);                // 웹뷰 객체 생성

        _progressBar = findViewById(R.id._progress);      // 프로그래스바 객체 생성
        _progressBar.setVisibility(View.GONE);// 프로그래스바 숨김

        swipe = findViewById(R.id.swipe);

        String param = getString(R.string._local);

        // The page, the chrome client and the view client are all set up only above API 14. On
        // older devices nothing loads.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {     // 최소 접속 버전
            String url = "http://" + getString(R.string._apAddress) + ":" + getString(R.string._port);

            webviewExecute(url+getString(R.string.Mini_PC_Speaker)+param);

            _progressBar.setMax(100);
            _progressBar.setProgress(1);
            _webView.setWebChromeClient(new WebChromeClient() {
                //특정 스크립트에 대해서 자바스크립트 함수에 대한 직접적인 처리
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    _progressBar.setProgress(newProgress);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    if (!isFinishing()) {
                        new AlertDialog.Builder(SpeakerSetActivity.this)
                                .setTitle(" ")
                                .setMessage(message)
                                .setPositiveButton(getString(R.string._confirm), new DialogInterface.OnClickListener() {
                                    @Override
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

            _webView.setWebViewClient(new WebViewClient()  {    // 웹클라이언트 연결
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The progress bar stays hidden. The swipe is enabled only while a page is
                    // loading.
                    _progressBar.setVisibility(View.GONE);
                    swipe.setEnabled(true);
                }

                @Override
                public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
                    //인터넷이 계속 적으로 끊어질 경우.
                    super.onReceivedError(view, request, error);
                    // A failed subresource (an image, a script) leaves the loaded page as it is.
                    if (!request.isForMainFrame()) {
                        return;
                    }

                    int errorCode = error.getErrorCode();
                    CharSequence description = error.getDescription();

                    // ERROR_CONNECT is ignored, leaving the current page. ERROR_TIMEOUT shows the
                    // timeout dialog. Any other code loads the asset error page.
                    switch (errorCode) {
                        case ERROR_CONNECT:
                            //연결할 서버를 찾지 못함.
                            break;
                        case ERROR_TIMEOUT:
                            //서버와의 통신 시간을 초과함
                            webViewError(errorCode, description);
                            break;
                        default:
                            //예외처리가 되지 않은 에러만 출력
                            webErrorPage(errorCode, description); //에러페이지 출력
                            break;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    //페이지 열렸을때
                    swipe.setRefreshing(false);
                    // Disabled after every finished load, so pull-to-refresh works only while a
                    // load is in progress.
                    swipe.setEnabled(false);
                }
            });
        }
    }

    public void webviewExecute(String webAddr) {
        // Applies the settings on every call, then loads the address. The refresh spinner stays on
        // until onPageFinished.
        WebSettings set = _webView.getSettings();   // 웹 페이지 각종 설정 가능.    세팅
        set.setJavaScriptEnabled(true);     // 자바스크립트실행    true 자바스크립트 실행함     ,false는 안함
        _webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        _webView.getSettings().setAppCacheEnabled(true);                                                                                // 어플리케이션 캐쉬 사용여부
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 스크롤이 생기는 부분이 겹치도록...

        _webView.getSettings().setLoadWithOverviewMode(true);                                                                           // 컨텐츠가 웹뷰보다 큰 경우에, 웹뷰크기에 맞추어지도록함
        set.setDomStorageEnabled(true);                                                                                                                 // 로컬 DOM Storage(Local Storage) 사용 여부, DOM Storage API 활성화 여부    :
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);                       // 레이아웃 알고리즘

        set.setUseWideViewPort(true);                                                                                                           // 와이드 뷰포트
        set.setSavePassword(true);                                                                                                             // 암호저장여부
        set.setSaveFormData(true);                                                                                                                  // 폼데이터 저장
        set.setDatabaseEnabled(true);                                                                                           // 데이터베이스 사용여부

        // Zoom control display exists from API 11. This check already excludes 11 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {       // 줌 컨트롤 숨김
            _webView.getSettings().setDisplayZoomControls(false);  // HONEYCOMB API 11
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            _webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        _webView.loadUrl(webAddr);  // url경로를 로딩할떄 실행.
        swipe.setRefreshing(true);
    }

    private void webErrorPage(int errorCode, CharSequence description) {
        _webView.loadUrl(getString(R.string.Mini_PC_errorPage));
        // This load replaces the one above it. The code and description go in the query, e.g.
        // errorCode=-1&errorDescription=<URL-encoded text>.
        _webView.loadUrl("file:///android_asset/errorPage.html?errorCode=" + errorCode + "&errorDescription=" + Uri.encode(String.valueOf(description)));
    }

    private void webViewError(final int errorCode, final CharSequence description) {
        _webView.loadUrl(getString(R.string.Mini_PC_errorPage));

        if (!isFinishing()) {
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialog.setPositiveButton(getString(R.string._confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming closes the dialog; the error page stays.
                }
            });

            alertDialog.setMessage(getString(R.string._errorMsg));
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 안드로이드 백버튼 이벤트
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back goes back in the WebView's history and finishes only when there is none.
            if (_webView.canGoBack() == false) {
                finish();
            } else {
                _webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {                             // 어플이 종료될 때
        super.onDestroy();
        // Destroyed after super.onDestroy and then nulled, so any later access fails at once.
        _webView.destroy();    // 웹뷰 종료
        _webView = null;
    }
}
