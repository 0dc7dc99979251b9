/*
 * Builds the OGI menu from three parallel arrays in DataTypeDefinition: for each title it creates
 * one entry with its icon, title string and path string, and shows the entries through
 * MenuListViewAdapter. Tapping an entry starts AUX_Menu_Image_Activity with the _catOGI category
 * and that entry's title and path as extras. The home button just closes this screen, and the
 * static _Activity points at whichever instance resumed last.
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

public class OGIMenuActivity extends AppCompatActivity{

  // Log Message prefix
  private static final String TAG = "OGIMenuActivity";

  private ListView listView = null;
  private MenuListViewAdapter adapter = null;
  /**
   * Backs the adapter; the list is filled after setAdapter, so notifyDataSetChanged must follow
   * the loop.
   */
  private List<Menu> menuList = null;

  private ImageButton _toolbar_home = null;

  /**
   * Holds the most recently resumed instance. It is set in onPostResume and cleared when that
   * instance is destroyed.
   */
  public static Activity _Activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ogi_menu);

    listView = findViewById(R.id.menuList);
    _toolbar_home = findViewById(R.id.toolbar_home);
    menuList = new ArrayList<Menu>();

    adapter = new MenuListViewAdapter(this, menuList);
    listView.setAdapter(adapter);

    try {
      // The title array's length sets the count, so the icon and path arrays need at least as many
      // items. A shorter array throws, the catch ends the loop, and the entries added so far are
      // still shown.
      for(int i=0; i < DataTypeDefinition.OGI_MENU_TITLE.length; i++) {
        Menu menu = new Menu(DataTypeDefinition.OGI_MENU_ICON[i],
                getString(DataTypeDefinition.OGI_MENU_TITLE[i]),
                getString(DataTypeDefinition.OGI_MENU_PATH[i]));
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
        IntentActvity(AUX_Menu_Image_Activity.class, getString(R.string._catOGI)
                , menuList.get(position).getTitle(), menuList.get(position).getPath());
      }
    });
    ////////////////////////////////////////////////////////////////
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    _Activity = OGIMenuActivity.this;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the reference only when it still names this instance, so a newer instance set by its
    // own onPostResume stays in place.
    if (_Activity == OGIMenuActivity.this) {
      _Activity = null;
    }
  }

  /**
   * Extras are added only when name differs from the _setting string; otherwise the target starts
   * with no extras.
   */
  public void IntentActvity(Class myClass, String category, String name, String path){
    Intent intent = new Intent(this, myClass);
    if(!name.equals(getString(R.string._setting))) {
      intent.putExtra("category", category);
      intent.putExtra("id", name);
      intent.putExtra("path", path);
    }
    startActivity(intent);
  }

}
