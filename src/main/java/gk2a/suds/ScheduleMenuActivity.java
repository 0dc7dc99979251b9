/*
 * Builds the reception-schedule menu from the parallel SCHEDULE_* arrays in DataTypeDefinition and
 * shows it through MenuListViewAdapter. A tap picks the target screen from the item's path:
 * SchduleChartActivity when the path text is "null", AUX_Menu_Image_Activity otherwise. The target
 * gets a category, the item title and the path. As in the other menu screens, a static field holds
 * the most recently resumed instance until that instance is destroyed.
 */
package gk2a.suds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import gk2a.suds.Adpate.MenuListViewAdapter;
import gk2a.suds.Adpate.obj.DataTypeDefinition;
import gk2a.suds.Adpate.obj.Menu;

import java.util.ArrayList;
import java.util.List;

public class ScheduleMenuActivity extends AppCompatActivity {
    private static final String TAG ="ScheduleMenuActivity";
    private ListView listView = null;
    private MenuListViewAdapter adapter = null;
    private List<Menu> menuList =null;

    private ImageButton _toolbar_home = null;

    /**
     * Written in onPostResume and reset in onDestroy only when it still refers to this instance.
     */
    public static Activity _Activity = null;

    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_schedule_menu);

        listView = findViewById(R.id.menuList);    // 받아 온 리스트 뷰 객체 저장
        _toolbar_home = findViewById(R.id.toolbar_home);

        menuList = new ArrayList<>();
        adapter = new MenuListViewAdapter(this, menuList); // 메뉴 전체 리스트를 어댑터로 넘기기
        listView.setAdapter(adapter);       // 리스트 뷰에 어댑터 등록

        try {
            // The title array's length bounds the loop, so the icon and path arrays need at least
            // that many entries. An index error is caught and logged, keeping the items added so
            // far.
            for(int i=0; i < DataTypeDefinition.SCHEDULE_MENU_TITLE.length; i++) {
                Menu menu = new Menu(DataTypeDefinition.SCHEDULE_MENU_ICON[i], getString(DataTypeDefinition.SCHEDULE_MENU_TITLE[i]), getString(DataTypeDefinition.SCHEDULE_MENU_PATH[i]));
                menuList.add(menu);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Refreshes the list view once all rows are in place.
        adapter.notifyDataSetChanged();

        // 리스너 객체 생성
        // 클릭 시, 이벤트 발생
        _toolbar_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home just closes this screen.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "list View item click position: " + position);
                Log.d(TAG, "list View item click id: " + id);

                // 경로가 "null"이면 일정 차트 화면, 아니면 이미지 화면
                Class<?> cls;
                // The comparison is with the four-character text "null", not a null reference. For
                // example, a path resource whose text is "null" opens SchduleChartActivity.
                if(menuList.get(position).getPath().equals("null")){
                    cls = SchduleChartActivity.class;
                }else{
                    cls = AUX_Menu_Image_Activity.class;
                }

                // Every item passes R.string._observationLine as its category, whichever target
                // class was chosen.
                IntentActvity( cls, getString(R.string._observationLine),menuList.get(position).getTitle(), menuList.get(position).getPath()); // 선택한 메뉴 화면 실행
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Publishes the most recently resumed instance through a static field, until it is
        // destroyed.
        _Activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_Activity == this) {
            _Activity = null;
        }
    }

    public void IntentActvity(Class<?> cls, String categoryName, String nameStr, String pathStr) {

        Intent intent = new Intent( this, cls );

        // The settings title starts the target without extras; other titles carry "category", "id"
        // and "path".
        if(!nameStr.equals(getString(R.string._setting))) {
            intent.putExtra("category", categoryName);
            intent.putExtra("id", nameStr);
            intent.putExtra("path", pathStr);
        }
        startActivity(intent);
    }
}
