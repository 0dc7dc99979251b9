/*
 * Lists the observation menu: each index of the OBSERVATION title array becomes a Menu with the
 * matching icon, title string and path string, shown through MenuListViewAdapter. A tap opens
 * AUX_Menu_Image_Activity with the _observationLine category plus the tapped entry's title and
 * path. The home button finishes this activity, and _Activity keeps a static reference to the
 * instance that resumed most recently.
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

public class ObMenuActivity extends AppCompatActivity {

  // Log Message prefix
  private static final String TAG = "ObMenuActivity";

  private ListView listView = null;
  private MenuListViewAdapter adapter = null;
  private List<Menu> menuList = null;

  private ImageButton _toolbar_home = null;

  /**
   * Set in onPostResume and cleared in onDestroy only if it still refers to the instance being
   * destroyed.
   */
  public static Activity _Activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ob_menu);

    listView = findViewById(R.id.menuList);
    _toolbar_home = findViewById(R.id.toolbar_home);

    menuList = new ArrayList<Menu>();

    adapter = new MenuListViewAdapter(this, menuList);
    listView.setAdapter(adapter);

    // observation Line
    try {
      // The icon and path arrays are indexed by the title count; if either is shorter, the
      // exception ends the loop and only the earlier entries appear.
      for(int i=0; i < DataTypeDefinition.OBSERVATION_MENU_TITLE.length; i++) {
        Menu menu = new Menu(DataTypeDefinition.OBSERVATION_MENU_ICON[i],
                getString(DataTypeDefinition.OBSERVATION_MENU_TITLE[i]),
                getString(DataTypeDefinition.OBSERVATION_MENU_PATH[i]));
        menuList.add(menu);
      }
    } catch (Exception e){e.printStackTrace();}

    adapter.notifyDataSetChanged();
    ////////////////////////////////////////////////////////
    //////////////     listView Event Define     ///////////

    _toolbar_home.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d(TAG,"list View item click position: " + position );
        Log.d(TAG,"list View item click id: " + id );
        // The category is the _observationLine string for every entry on this screen.
        IntentActvity(AUX_Menu_Image_Activity.class, getString(R.string._observationLine)
                , menuList.get(position).getTitle(), menuList.get(position).getPath());
      }
    });


  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    _Activity = ObMenuActivity.this;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (_Activity == ObMenuActivity.this) {
      _Activity = null;
    }
  }

  public void IntentActvity(Class myClass, String category, String name, String path){
    Intent intent = new Intent(this, myClass);
    // An entry titled with the _setting string starts the target without extras, so
    // AUX_Menu_Image_Activity sees null extras for it.
    if(!name.equals(getString(R.string._setting))) {
      intent.putExtra("category", category);
      intent.putExtra("id", name);
      intent.putExtra("path", path);
    }
    startActivity(intent);
  }

}
