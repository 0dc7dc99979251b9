/*
 * Shows one menu entry's web page in a WebView. Category, entry name and path come from the
 * launching intent's extras, and the page URL is the address and port, then the path, then the
 * local suffix. The chrome and view clients drive a progress bar and a swipe-refresh indicator,
 * and they send main-frame load errors to an error page or a dialog. They also set flag when the
 * page logs its play-button message or raises the enlarge alert. onBackPressed reads flag to
 * decide whether back reloads the page or leaves, and onResume reloads the page every time the
 * activity comes to the front.
 */
package gk2a.suds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gk2a.suds.Listener.OnSingleClickListener;

public class AUX_Menu_Image_Activity extends AppCompatActivity {

  // Log Message prefix
  private static final String TAG = "AUX_Menu_Imgae_Activity";

  /**
   * Toolbar views: back finishes this screen, and home restarts MainActivity in a fresh task.
   */
  private ImageButton _toolbar_back, _toolbar_home;
  private TextView _toolbar_title;
  private WebView _mWebView;
  private ProgressBar _progressBar;
  /**
   * Refresh indicator: it is turned on when a load is issued, enabled from page start, and
   * switched off and disabled once the page finishes.
   */
  private SwipeRefreshLayout swipe;

  // Context Object
  private Context context;

  // Define Var
  private String category = null;
  /**
   * Entry title passed as the "id" extra; it is shown in the toolbar and compared with _resList in
   * onBackPressed to choose the back behavior.
   */
  private String name = null;
  private String local = null;
  private String addr = null;
  private String path = null;
  private String url = null;
  /**
   * Set by the page's play-button console message or its enlarge alert; while it is set, back
   * reloads the page and clears it instead of leaving.
   */
  private boolean flag;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Translucency off and system-bar background drawing on are both needed for setStatusBarColor
    // to paint the status bar black.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(Color.BLACK);
    setContentView(R.layout.activity_aux_toolbar);

    context = this;
    flag = false;
    _toolbar_back = findViewById(R.id.toolbar_back);
    _toolbar_home = findViewById(R.id.toolbar_home);
    _toolbar_title = findViewById(R.id.toolbar_title);

    _mWebView = findViewById(R.id.webview);
    _progressBar = findViewById(R.id._progress);
    swipe = findViewById(R.id.swipe);

    // Hidden from the start, and onPageStarted hides it again, while the chrome client still feeds
    // it progress values.
    _progressBar.setVisibility(View.GONE);

    // 액션바에 표시할 문자열
    Intent intent = getIntent();
    // getExtras() returns null when the intent has no extras, as happens when a menu launches this
    // screen for its _setting entry; the exception is then caught and category, name and path stay
    // null.
    try {
      category = intent.getExtras().getString("category");
      name = intent.getExtras().getString("id");
      path = intent.getExtras().getString("path");
    } catch (Exception e) {
      e.printStackTrace();
    }

    //////////////////////////  ToolBar  /////////////////////////
    _toolbar_title.setText(name);
    //////////////////////  Web Address Define  //////////////////
    addr = "http://" + getString(R.string._apAddress)
            + ":" + getString(R.string._port);
    local = getString(R.string._local);
    //////////////////////  ToolBar Button Event Define  //////////////////
    _toolbar_back.setVisibility(View.VISIBLE);
    // 좌측 화살표를 눌렀을 때(Back)
    _toolbar_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // 우측 홈버튼 클릭시, Main Activity로 변환
    _toolbar_home.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Because the task is cleared, back from MainActivity exits rather than returning to this
        // screen.
        Intent intent = new Intent(v.getContext(), MainActivity.class);
        // 기존 태스크의 액티비티를 모두 비우고 새 태스크로 Main Activity를 시작한다.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
    });

    ////////////////////////////////////////////////////////////////////////////
    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

      ////////////////////////// Log //////////////////////////
      Log.d(TAG, "category : " + category);
      Log.d(TAG, "name : " + name);
      Log.d(TAG, "path : " + path);
      //////////////////////  Web Page Execute  //////////////////
      url = addr + path + local;
      webviewExecute(url, category);
      //////////////////////  ProgressBar Time  //////////////////
      _progressBar.setMax(100);
      // Range 0 to 100 matches the progress values WebChromeClient reports; 1 is only the starting
      // value.
      _progressBar.setProgress(1);
      ////////////////////// WebView Setting //////////////////////////////
      _mWebView.setWebChromeClient(new WebChromeClient() {
        public boolean onConsoleMessage(ConsoleMessage cm) {
          //////////////////////////////////////////////
          Log.d(TAG, "WebView console meg: " + cm.message());
          Log.d(TAG, "WebView console lineNumber: " + cm.lineNumber());
          Log.d(TAG, "WebView console sourceId: " + cm.sourceId());
          // The text must match exactly; any other console message is only logged.
          if (cm.message().equals("Play Button Actived")) {
            // 재생 버튼이 활성화되면 백키로 페이지를 다시 불러오도록 표시
            flag = true;
          }
          return super.onConsoleMessage(cm);
        }

        public void onProgressChanged(WebView view, int progress) {
          super.onProgressChanged(view, progress);
          _progressBar.setProgress(progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String _message, final JsResult result) {
          Log.d(TAG, "JsAlert url: " + url);
          Log.d(TAG, "JsAlert _message: " + _message);
          Log.d(TAG, "JsAlert result: " + result);
          // Only an alert whose text equals _enlargMsg sets flag, but every alert is still shown
          // as a dialog below.
          if (_message.equals(getString(R.string._enlargMsg))) {
            // 확대 보기를 눌렀을 때
            flag = true;
          }

          // No dialog is built for an activity that is already finishing.
          if (!isFinishing()) {
            new AlertDialog.Builder(AUX_Menu_Image_Activity.this)
                    .setTitle("")
                    .setMessage(_message)
                    .setPositiveButton(getString(R.string._confirm), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        // 자바스크립트의 확인 버튼을 눌렀... From javascript "ok" button
                        result.confirm();
                        // 확대 설정을 허용 하도록 함...
                        _mWebView.getSettings().setBuiltInZoomControls(true);
                      }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
          }
          // Returning true tells the WebView this alert is handled here, so the page's script
          // waits until result.confirm() runs from the dialog button.
          return true;
        }
      });
      _mWebView.setWebViewClient(new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
          super.onPageCommitVisible(view, url);
          Log.d(TAG, "Page Commit: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          // Each page start hides the progress bar and allows pull-to-refresh until onPageFinished
          // disables it again.
          _progressBar.setVisibility(View.GONE);
          swipe.setEnabled(true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          super.onReceivedError(view, request, error);
          // A failed subresource (an image, a script) leaves the loaded page as it is.
          if (!request.isForMainFrame()) {
            return;
          }
          int errorCode = error.getErrorCode();
          CharSequence errorDescription = error.getDescription();
          // A timeout shows the error page with a dialog through webViewError; any error other
          // than connect and timeout logs the network status and goes to webErrorPage.
          if (errorCode == ERROR_CONNECT) {
            // 웹 서버 연결 안되는 경우
          } else if (errorCode == ERROR_TIMEOUT) {
            // 연결 요청 시간 초과
            webViewError(errorCode, errorDescription);
          } else {
            // networkChecker is a static member of MainActivity; its result is only logged here.
            Log.d(TAG, "result: " + MainActivity.networkChecker.NetworkStatus(context));
            webErrorPage(errorCode, errorDescription);
          }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          //////////////////////////////////////////////
          Log.d(TAG, "Finished url: " + url);
          //////////////////////////////////////////////
          swipe.setRefreshing(false);
          // Pull-to-refresh is switched off once a page finishes and turned back on at the next
          // onPageStarted.
          swipe.setEnabled(false);
        }
      });
    }
  }

  /**
   * Applies the WebView settings and starts loading url; title is only logged. JavaScript must be
   * on for the console message and the alerts the chrome client reacts to, and this method turns
   * on the refresh indicator that onPageFinished turns off.
   */
  private void webviewExecute(String url, String title) {

    Log.e(TAG, "url: " + url);
    Log.e(TAG, "title: " + title);

    WebSettings webSettings = _mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    _mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    _mWebView.getSettings().setAppCacheEnabled(true);
    // 스크롤바를 내용 위에 겹쳐 표시
    _mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    // 화면 사이즈 맞추기 허용 여부
    _mWebView.getSettings().setLoadWithOverviewMode(true);
    // 줌버튼 표시 여부
    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      // Zoom stays off until the page's alert dialog is confirmed, and a back press while flag is
      // set turns it off again.
      webSettings.setDisplayZoomControls (false);
      webSettings.setBuiltInZoomControls (false);
    }
    // 하드웨어 가속 사용
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
      _mWebView.setLayerType (View.LAYER_TYPE_HARDWARE, null);
    } else {
      _mWebView.setLayerType (View.LAYER_TYPE_SOFTWARE, null);
    }
    //////////////////////////////////Load the url into the WebView
    _mWebView.loadUrl(url);
    swipe.setRefreshing(true);
  }
  /**
   * Loads the page named by the Mini_PC_errorPage resource, then the bundled errorPage.html asset
   * with the code and the percent-encoded description in its query. For example, a description
   * "host not found" travels as host%20not%20found, so spaces or an & cannot split the query.
   */
  private void webErrorPage(int errorCode, CharSequence errorDescription){
    _mWebView.loadUrl (getString(R.string.Mini_PC_errorPage));
    _mWebView.loadUrl("file:///android_asset/errorPage.html?errorCode=" + errorCode+ "&errorDescription="+ Uri.encode(String.valueOf(errorDescription)));
  }
  /**
   * Loads the error page and shows a dialog that cannot be cancelled. Its only button closes it.
   */
  private void webViewError(final int _errorCode, final CharSequence _description){

    // The error page is loaded first, so it sits behind the dialog.
    _mWebView.loadUrl (getString(R.string.Mini_PC_errorPage));

    if (!isFinishing()) {
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder (this);
      builder.setPositiveButton (getString (R.string._confirm), new DialogInterface.OnClickListener () {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // 확인을 누르면 팝업을 닫고 에러 페이지를 그대로 둔다
        }
      });
      builder.setMessage (getString (R.string._errorMsg));
      // The dialog cannot be cancelled, so only the confirm button dismisses it, and that leaves
      // the error page as loaded.
      builder.setCancelable (false);
      builder.show();
    }
  }

  /**
   * For the _resList entry, back reloads if flag is set; otherwise it walks the WebView history
   * and leaves only when no history remains. For other entries, back reloads and turns zoom off if
   * flag is set; otherwise it closes the screen.
   */
  public void onBackPressed() {

    if(getString(R.string._resList).equals(name)){
      if(flag){
        _mWebView.reload ();
        flag=false;
      } else{
        if(_mWebView.canGoBack ()) {
          _mWebView.goBack ();
        } else {
          super.onBackPressed();
        }
      }
    }
    else{
      if(flag){
        //  1. web back page
        _mWebView.reload();
        _mWebView.getSettings().setBuiltInZoomControls(false);
        flag = false;
      } else {
        //  2. Back Page move
        finish();
        super.onBackPressed();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The WebView is detached from its parent and blanked before it is destroyed.
    ViewParent parent = _mWebView.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(_mWebView);
    }
    _mWebView.loadUrl("about:blank");

    try {
      _mWebView.removeAllViews();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Called last; the WebView must not be used after destroy.
    _mWebView.destroy();
  }
  @Override
  public void onResume(){
    super.onResume();

    Log.d(TAG, "onResume Start");
    // Runs on every resume, including the first one right after onCreate, so coming back to this
    // screen always refreshes the page.
    _mWebView.reload ();

  }
}
