/*
 * Fragment that shows the results page in a WebView; its URL is built from the address, port,
 * Mini_PC_ShowResult path and local suffix. onCreateView inflates the layout, then configures and
 * loads the WebView through webviewExecute. It then attaches a chrome client that feeds the
 * progress bar, and a view client that toggles the swipe-refresh indicator and replaces main-frame
 * failures with an error page. The refresh button reloads the same page, or loads the results URL
 * again if another page is showing. onDestroy releases the WebView and nulls the field.
 */
package gk2a.suds;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RecentMeg extends Fragment {

    //Log message prefix
    private static final String TAG = "RecentMeg";

    private View  fragment;
    /**
     * Assigned in webviewExecute from the inflated layout; it is null before the first
     * onCreateView and again after onDestroy.
     */
    private WebView _webView;
    private ProgressBar _progressBar;
    private SwipeRefreshLayout swipe;

    //버튼 선언
    private ImageButton _refrash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment2, container, false);

        // 변수 초기화
        if(_webView != null) {
            // A WebView left from an earlier view of this fragment is destroyed before
            // webviewExecute looks up the new one in the freshly inflated layout.
            _webView.destroy();
        }
        _progressBar = fragment.findViewById(R.id._progress);
        swipe = fragment.findViewById(R.id.swipe);
        _progressBar.setVisibility(View.GONE);
        _refrash = fragment.findViewById(R.id._refrash);

        //////////////////////////  URL Define  /////////////////////////
        String addr = "http://" + getString(R.string._apAddress)
                + ":" + getString(R.string._port);

        String url =  addr + getString(R.string.Mini_PC_ShowResult)
                + getString(R.string._local);
        //////////////////////////////////////////////////////////////////////////////////

        Log.d(TAG, "url: "+url );

        //////////////////////  ProgressBar Time  //////////////////

        _progressBar.setMax(100);
        // Range 0 to 100 matches the values onProgressChanged reports; 1 is only the starting
        // value.
        _progressBar.setProgress(1);

        ////////////////////////////////////////// WebView Layout Setting  /////////////////////////////////////
        /////////////////////////////   Web Address를 WebView와 연결 /////////////////////
        webviewExecute(fragment, url);
        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        _webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                _progressBar.setProgress(progress);
                Log.d(TAG, "[recentMsg webView progressbar]: " + _progressBar);
            }
        });
        _refrash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String addr = "http://" + getString(R.string._apAddress)
                        + ":" + getString(R.string._port);
                String url =  addr + getString(R.string.Mini_PC_ShowResult)
                        + getString(R.string._local);

                // The same URL reloads in place; any other URL, such as the error page after a
                // failure, goes through webviewExecute again, which reapplies the settings and
                // turns the refresh indicator on.
                if(_webView.getUrl().equals(url)){
                    _webView.reload();
                }else{
                    webviewExecute(fragment, url);
                }
            }
        });

        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                //////////////////////////////////////////////
                Log.d(TAG, "[recentMsg webView] onPageCommitVisible");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                //////////////////////////////////////////////
                _progressBar.setVisibility(View.GONE);
                // Pull-to-refresh is enabled only between a page start and its finish, since
                // onPageFinished disables it.
                swipe.setEnabled(true);
                Log.d(TAG, "[recentMsg webView] onPageStarted : " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed subresource (a script, an image, a frame) leaves the results page as it is.
                if (!request.isForMainFrame()) {
                    return;
                }
                //////////////////////////////////////////////
                int errorCode = error.getErrorCode();
                CharSequence description = error.getDescription();

                // There is no separate timeout dialog here: every main-frame error except
                // ERROR_CONNECT, a timeout included, is logged and replaced with the error page.
                if (errorCode == ERROR_CONNECT) {
                    // 웹 서버 연결 안되는 경우
                } else {
                    Log.e(TAG, "[recentMsg webView Error received] " + description + " : " + errorCode);
                    webErrorPage(errorCode, description);
                }
                //////////////////////////////////////////////
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //////////////////////////////////////////////
                Log.d(TAG, "[recentMsg webView] onPageFinished");
                swipe.setRefreshing(false);
                swipe.setEnabled(false);
                //////////////////////////////////////////////////////////
            }
        });
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is then nulled so a later
        // onCreateView skips its destroy check.
        _webView.removeAllViews();
        _webView.destroy();
        _webView = null;
    }

    /**
     * Finds the WebView in rootView and stores it in _webView, so it must run before onCreateView
     * attaches the clients. It enables JavaScript, the app cache and overview-mode fitting, and
     * uses a hardware layer from KitKat on. It then loads url and turns the refresh indicator on.
     */
    private void webviewExecute(View  rootView, String url) {
        // WebView 설정 부분
        _webView = rootView.findViewById(R.id.webView);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        _webView.getSettings().setAppCacheEnabled(true);
        // 스크롤바를 내용 위에 겹쳐 표시
        _webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 화면 사이즈 맞추기 허용 여부
        _webView.getSettings().setLoadWithOverviewMode(true);

        // 하드웨어 가속 사용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            _webView.setLayerType (View.LAYER_TYPE_HARDWARE, null);
        } else {
            _webView.setLayerType (View.LAYER_TYPE_SOFTWARE, null);
        }
        ////////////////////////////////////////////////////////////
        //////////////////////////////////Load the url into the WebView
        _webView.loadUrl(url);
        swipe.setRefreshing(true);
    }
    /**
     * The error code and the URL-encoded description go into the asset page's query string.
     */
    private void webErrorPage(int errorCode, CharSequence errorDescription){

        // Two loads in a row: first the page named by the Mini_PC_errorPage resource, then the
        // bundled errorPage.html. For example, a description "host not found" is sent as
        // host%20not%20found.
        _webView.loadUrl (getString(R.string.Mini_PC_errorPage));
        _webView.loadUrl("file:///android_asset/errorPage.html?errorCode=" + errorCode
                + "&errorDescription="+ Uri.encode(String.valueOf(errorDescription)));
    }

}
