package gk2a.suds;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import gk2a.suds.Method.Network_Checker;
import gk2a.suds.Method.SharedPreferenceUtil;
import gk2a.suds.Mqtt.MqttLinker;
import gk2a.suds.Mqtt.PahoMqttClient;

import info.mqtt.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Home screen: the top menu bar above the recent results. The options menu opens the station pages
 * and the settings. On resume it checks the network and lets the stored push setting subscribe or
 * unsubscribe; while subscribed, each message shows as a popup.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Shared with the other screens: SettingActivity stores the push setting through it, and the
     * page screens ask it for the network status.
     */
    public static SharedPreferenceUtil Sharedpreferenceutil = null;
    public static Network_Checker networkChecker = null;

    /**
     * Options menu entries; each item's id is its title's string id.
     */
    private static final int[] MENU_PAGES = {
            R.string._resStatus, R.string._text, R.string._audio, R.string._schedule, R.string._setting
    };

    private final PahoMqttClient pahoMqttClient = new PahoMqttClient();
    private MqttAndroidClient mqttAndroidClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Sharedpreferenceutil = new SharedPreferenceUtil(this);
        networkChecker = new Network_Checker(this, this);

        String serverURL = "tcp://" + getString(R.string.MQTT_BROKER_ADDRESS) + ":" + getString(R.string.MQTT_BROKER_PORT);
        mqttAndroidClient = pahoMqttClient.getMqttClient(this, serverURL);
        mqttAndroidClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {}

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                if (!isFinishing()) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(new String(message.getPayload()))
                            .setPositiveButton(getString(R.string._confirm), null)
                            .show();
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkChecker.getWifiInfo(this);
        new MqttLinker().MqttClient_sub(this, mqttAndroidClient, pahoMqttClient);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int page : MENU_PAGES) {
            menu.add(Menu.NONE, page, Menu.NONE, page);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        for (int page : MENU_PAGES) {
            if (page == id) {
                IntentActvity(id == R.string._setting ? SettingActivity.class : AUX_Image_Activity.class, getString(id));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void IntentActvity(Class<?> cls, String nameStr) {
        Intent intent = new Intent(this, cls);
        // Same rule as TopMenuFragment: the _setting title gets no "id" extra.
        if (!nameStr.equals(getString(R.string._setting))) {
            intent.putExtra("id", nameStr);
        }
        startActivity(intent);
    }
}
