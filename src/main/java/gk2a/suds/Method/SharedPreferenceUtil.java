/*
 * Wraps the app's private SharedPreferences file to store and read one string, the popup
 * notification setting, under the key usePopup.
 */
package gk2a.suds.Method;

import android.content.Context;
import android.content.SharedPreferences;

/*
app 내부에서 사용하는 SharedPreference에 대한 역할
 */

public class SharedPreferenceUtil {
    public static final String APP_SHARED_PREFS = "Sdus.SharedPreference";
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public SharedPreferenceUtil(Context context) {
        this.sharedPreferences =
                context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    // 알람 버튼 status
    public void setusePopupShared(String usePopup){
        editor.putString("usePopup", usePopup);
        // commit writes synchronously, so a get right after this set sees the new value.
        editor.commit();
    }

    public String getusePopupShared(){
        // Returns "false" when the key has never been written.
        return sharedPreferences.getString("usePopup","false");
    }

}
