/*
 * Inflates the top menu's four image buttons and opens a different menu screen from each: OGI,
 * satellite data, observation line and reception schedule. Each screen is started with its label
 * as the "id" extra. Two buttons use OnSingleClickListener and two use a plain click listener.
 */
package gk2a.suds;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import gk2a.suds.Listener.OnSingleClickListener;

public class TopMenuFragment extends Fragment {
    private static final String TAG ="TopMenuFragment";

    private ImageButton OGI = null;
    private ImageButton satelliteData = null;
    private ImageButton observationLine = null;
    private ImageButton receiveSchedule = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_menu, container, false);
        // 객체 생성
        OGI = view.findViewById(R.id.OGI);
        // Each lookup expects the matching id in fragment_top_menu; a missing id gives null and
        // the setOnClickListener below throws.
        satelliteData = view.findViewById(R.id.satelliteData);
        observationLine = view.findViewById(R.id.observationLine);
        receiveSchedule = view.findViewById(R.id.receiveSchedule);

        //OGI 버튼 이벤트
        OGI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                IntentActvity( OGIMenuActivity.class, getString(R.string._OGI) );
            }
        });

        //위성데이터 버튼 이벤트
        satelliteData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                IntentActvity( SATMenuActivity.class, getString(R.string._satelliteData) );
            }
        });

        //관측선 버튼 이벤트
        observationLine.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentActvity( ObMenuActivity.class, getString(R.string._observationLine) );
            }
        });

        //수신 일정 표 버튼 이벤트
        receiveSchedule.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentActvity( ScheduleMenuActivity.class, getString(R.string._schedule) );
            }
        });
        return view;
    }

    /**
     * Builds the intent from the fragment's host context, so it must be called while the fragment
     * is attached.
     */
    public void IntentActvity(Class<?> cls, String nameStr) {
        Intent intent = new Intent( getContext(), cls );

        // The settings label starts the target with no extras; any other label is sent as "id".
        if(!nameStr.equals(getString(R.string._setting))) {
            intent.putExtra("id", nameStr);
        }
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Only logs entry and exit; no state is refreshed on resume.
        Log.d(TAG, "onResume Start");
        Log.d(TAG, "onResume End");
    }
}
