/*
 * Builds the satellite-data menu from three parallel arrays in DataTypeDefinition: icons, title
 * string resources and path string resources. It shows the menu through MenuListViewAdapter, and a
 * tap opens AUX_Menu_Image_Activity with the item's title and path. Items are added to the list
 * after the list is handed to the adapter, and notifyDataSetChanged then refreshes the view. A
 * static field exposes the most recently resumed instance until that instance is destroyed.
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

public class SATMenuActivity extends AppCompatActivity {
    private static final String TAG ="SATMenuActivity";

    private ListView listView = null;
    private MenuListViewAdapter adapter = null;
    private List<Menu> menuList =null;

    private ImageButton _toolbar_home = null;

    /**
     * Set in onPostResume and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static Activity _Activity = null;

    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_sat_menu);

        listView = findViewById(R.id.menuList);            // 받아 온 리스트 뷰 객체 저장
        _toolbar_home = findViewById(R.id.toolbar_home);

        menuList = new ArrayList<>();
        adapter = new MenuListViewAdapter(this, menuList); // 메뉴 전체 리스트를 어댑터로 넘기기
        listView.setAdapter(adapter);                               // 리스트 뷰에 어댑터 등록

        try {
            // The loop bound is the title array's length, so the icon and path arrays must be at
            // least as long. A shorter one throws ArrayIndexOutOfBoundsException, which the catch
            // logs, and the items added before it remain.
            for(int i=0; i < DataTypeDefinition.SATELLITE_MENU_TITLE.length; i++) {
                Menu menu = new Menu(DataTypeDefinition.SATELLITE_MENU_ICON[i], getString(DataTypeDefinition.SATELLITE_MENU_TITLE[i]), getString(DataTypeDefinition.SATELLITE_MENU_PATH[i]));
                menuList.add(menu);
            }
            }catch(Exception e){
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

        // 리스너 객체 생성
        // 클릭 시, 이벤트 발생
        _toolbar_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home only finishes this screen, returning to whatever started it.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "list View item click position: " + position);
                Log.d(TAG, "list View item click id: " + id);
                // position indexes menuList directly, because rows appear in the order the loop
                // added them.
                IntentActvity(  AUX_Menu_Image_Activity.class, getString(R.string._satelliteData), menuList.get(position).getTitle(), menuList.get(position).getPath() ); // 선택한 메뉴 화면 실행
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The static field points to the instance that last reached onPostResume, until it is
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

    public void IntentActvity(Class<?> cls, String categoryName,String nameStr, String pathStr) {

        Intent intent = new Intent( this, cls );
        // A title equal to the settings string starts the target with no extras; any other title
        // sends "category", "id" and "path".
        if(!nameStr.equals(getString(R.string._setting))) {
            intent.putExtra("category", categoryName);
            intent.putExtra("id", nameStr);
            intent.putExtra("path", pathStr);
        }
        startActivity(intent);
    }
}
