/*
 * Shows a schedule chart screen with a black status bar and a toolbar titled with the "id" extra
 * from the starting intent. Back finishes this screen. Home restarts MainActivity in a cleared
 * task.
 */
package gk2a.suds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gk2a.suds.Listener.OnSingleClickListener;

public class SchduleChartActivity extends AppCompatActivity {
    private static final String TAG ="SchduleChartActivity";
    private ImageView chart = null;
    private ImageButton _toolbar_back = null;
    private ImageButton _toolbar_home = null;
    private TextView _toolbar_title = null;

    /**
     * Static, so the value outlives this instance. If reading the extras fails, the catch leaves
     * the value from an earlier launch, or null on the first, and the toolbar shows that value.
     */
    private static String name;

    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The status bar colour only applies because translucency was cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added just above.
        window.setStatusBarColor(Color.BLACK);

        setContentView(R.layout.activity_schdule_chart);


        chart = findViewById(R.id.chart);
        _toolbar_back = findViewById(R.id.toolbar_back);
        _toolbar_home = findViewById(R.id.toolbar_home);
        _toolbar_title = findViewById(R.id.toolbar_title);

        try {
            // getExtras returns null when the intent carries no extras; the NullPointerException
            // on the next line is then caught below.
            Bundle Bnd = getIntent().getExtras(); // 전달 받은 값이 다수일 경우 Bundle을 통해 한꺼번에 가져옵니다.
            name = Bnd.getString("id");// 이름이 id인 자료를 가져와 String형변수로 저장
        }
        catch(Exception e){
            e.printStackTrace();
        }

         _toolbar_title.setText(name);

        _toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 홈
        _toolbar_home.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                // MainActivity starts, so back from there cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
