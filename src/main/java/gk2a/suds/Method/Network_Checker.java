/*
 * Checks connectivity through ConnectivityManager and WifiManager and drives two dialogs built in
 * the constructor: a no-connection alert and a prompt that opens Wi-Fi settings. getWifiInfo shows
 * the alert when neither Wi-Fi nor mobile is connected. Otherwise it returns true only when the
 * active network is non-mobile and its SSID matches the AP_NAME string resource, and shows the
 * prompt in the other cases. NetworkStatus separately reports whether traffic is charged, treating
 * only AP_NAME as free.
 */
package gk2a.suds.Method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import gk2a.suds.R;

/*
Network 연결 상태를 알리는 역할
사용자에게 인터넷 연결 상태를 확인하고 WI-FI에 연결하도록 안내하는
다이얼로그에 관련된 역할
 */

public class Network_Checker {
    private final static String TAG = "Network_Checker";
    private AlertDialog dialog;
    private AlertDialog alertDialog;

    /**
     * Builds both dialogs up front and keeps them hidden; getWifiInfo calls isShowing on them, so
     * they must exist before it runs.
     */
    public Network_Checker(Context _context, Activity mActivity) {
        Dialog(_context);
        NotConnected_showAlert(_context);
    }


    // 네트워크 연결상태 체크
    public boolean NetworkConnection(Context _context) {
        // Wi-Fi connected returns true without touching mobile; otherwise the result follows
        // mobile.isConnected(). getNetworkInfo gives null for a type the device lacks, so that
        // NullPointerException ends in the catch and returns false.
        try {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (!wifi.isConnected()) {
                if (!mobile.isConnected()) {
                    return false;
                }
            }
            return true;
        } catch (NullPointerException e) { }
        return false;
    }

    // 네트워크 연결 상태가 셀룰러 망(사용량 과금) 인지의 여부 체크
    public boolean NetworkStatus(Context _context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) _context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A true result means charged. With Wi-Fi up, an SSID equal to AP_NAME gives false and
            // any other SSID gives true. With Wi-Fi down the result is true, and any exception
            // gives false.
            if (wifi.isConnected()) {
                String SSID = null;
                final WifiManager wifiManager = (WifiManager) _context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    // getSSID wraps a readable name in quote characters; they are stripped so a
                    // returned "Lab" in quotes compares as Lab.
                    SSID = wifiInfo.getSSID().replace("\"","");
                    Log.d(TAG, "Conection SSID : " + SSID);
                }
                if(SSID.equals(_context.getString(R.string.AP_NAME))){
                    // AP_NAME의 데이터는 무료
                    return false;
                } else {
                    // AP_NAME 이외의 연결 데이터는 과금
                    return true;
                }
            } else {
                // Mobile 만의 네트워크 연결(과금)
                return true;
            }
        } catch (Exception e){
            Log.d(TAG,"NetworkStatus Exception : " + e);
            return false;
        }
    }

    /**
     * Builds but does not show the alert. setCancelable(false) blocks Back, and the confirm button
     * only closes it.
     */
    public void NotConnected_showAlert(Context _context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(_context.getString(R.string._connectedError));
        builder.setMessage(_context.getString(R.string._netDialog)).setCancelable(
                false).setPositiveButton(_context.getString(R.string._confirm),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog = builder.create();
    }

    // 현재 접속한 Wi-Fi 정보 get
    public boolean getWifiInfo(Context _context) {
        boolean check = false;
        if (!NetworkConnection(_context)) {
            // Reusing the single stored dialog with an isShowing check avoids calling show again
            // while it is visible.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } else {
            String getSSID = null;
            final WifiManager wifiManager = (WifiManager) _context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The SSID is read only once association has completed. Otherwise it stays null,
            // AP_NAME.equals(null) is false, and the prompt appears.
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                getSSID = wifiInfo.getSSID();
                Log.d(TAG, "SSID: " + getSSID);
                getSSID = getSSID.replace("\"","");
                Log.d(TAG, "Replace SSID: " + getSSID);
            }

            // Connection type 1 covers every active type other than mobile, not only Wi-Fi, so
            // there may be no SSID.
            if(getNetworkInfo(_context)==1) {
                // Example: with AP_NAME Lab, SSID Lab returns true, while SSID Guest shows the
                // prompt and returns false.
                if(_context.getString(R.string.AP_NAME).equals(getSSID)){
                    check = true;
                }else {
                    Log.d(TAG,"NOT SSID EQUALS\nSSID: " + getSSID + "\nAP_NAME: " + _context.getString(R.string.AP_NAME));
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }else {//not connected
                // Reached for code 0 (mobile data) or 2 (no active network).
                Log.d(TAG,"Not Conceted");
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                check = false;
            }
        }
        return check;
    }

    // 현재 Network의 상태
    public int getNetworkInfo(Context _context) {
        ConnectivityManager cm =
                (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Looks only at the active network: null gives 2, TYPE_MOBILE gives 0, and every other
        // type gives 1.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info == null){
            return 2;       // No Conection
        }
        if(info.getType() == ConnectivityManager.TYPE_MOBILE){
            return 0;       // Mobile Data Conection
        }
        return 1;           // Wifi Conection
    }


    /**
     * Connect opens the system Wi-Fi settings screen; Cancel only closes the dialog.
     */
    public void Dialog(final Context _context) {
        Log.d(TAG, "Dialog create.");
        dialog = new AlertDialog.Builder(_context)
                .setCancelable(false)
                .setTitle(_context.getString(R.string._dialogTitle))
                .setMessage(_context.getString(R.string._apMsg))
                .setPositiveButton(_context.getString(R.string._connect),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                _context.startActivity(intent);
                            }
                        })
                .setNegativeButton(_context.getString(R.string._cancel),
                        new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                })
                .create();

    }
}
