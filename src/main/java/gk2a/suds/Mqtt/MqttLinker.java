/*
 * After a 500 ms delay, reads the stored usePopup setting. Depending on it, PahoMqttClient either
 * subscribes the given client to the PUBLISH_TOPIC string resource at QoS 1 or unsubscribes it.
 */
package gk2a.suds.Mqtt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import gk2a.suds.Method.SharedPreferenceUtil;
import gk2a.suds.R;

import info.mqtt.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttLinker {
    private final static String TAG = "MqttLinker";

    public void MqttClient_sub(Context _context, MqttAndroidClient mqttAndroidClient, PahoMqttClient pahoMqttClient){
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(_context);
        // The no-argument Handler binds to the calling thread's Looper, so the caller's thread
        // needs one, such as the main thread. The Runnable runs on that thread too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "MqttLinker Start.");
                Log.e(TAG,"usePopup: "+sharedPreferenceUtil.getusePopupShared());

                // Only the exact stored value "사용" subscribes; anything else, including the
                // default "false", unsubscribes.
                switch (sharedPreferenceUtil.getusePopupShared()){
                    case "사용" :
                        Log.d(TAG,"Push Notification On !!");
                        try {
                            pahoMqttClient.subscribe(mqttAndroidClient, _context.getString(R.string.PUBLISH_TOPIC),1);
                        } catch (MqttException e) {
                            Log.e(TAG, "subscribe error !!");
                            e.printStackTrace();
                        }
                        break;
                    default:
                        Log.d(TAG,"Push Notification Off !!");
                        try {
                            pahoMqttClient.unSubscribe(mqttAndroidClient, _context.getString(R.string.PUBLISH_TOPIC));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Log.d(TAG,"Test...");
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Clears any pending messages with what 0 from this Handler; the posted Runnable
                // is already running at this point.
                handler.removeMessages(0);
            }
        }, 500);
    }
}
