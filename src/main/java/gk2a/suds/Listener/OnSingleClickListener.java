package gk2a.suds.Listener;

import android.os.SystemClock;
import android.view.View;

//OnClickListener 동시 클릭 방지
public abstract class OnSingleClickListener implements View.OnClickListener{

    /**
     * Clicks that arrive 600 ms or less after the previous click are dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 600; //in millis
    private long LastClickkTime=0;

    /**
     * Declared final so subclasses cannot bypass the interval check.
     */
    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();//애플리케이션이 구동되고 난 후 시간(밀리세컨드) 구하기
        long elapsedTime =currentTime-LastClickkTime; //버튼을 클릭한 시간 구하기
        // Updated even when the click is dropped, so tapping every 500 ms fires only once.
        LastClickkTime=currentTime; //마지막으로 버튼을 클릭한 상태
        if(elapsedTime<=MIN_CLICK_INTERVAL) return;
        onSingleClick(v);  //중복 클릭 아닌 경우
    }
    //추상 메소드
    public abstract void onSingleClick(View v);
}
