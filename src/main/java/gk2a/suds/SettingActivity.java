package gk2a.suds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;

import gk2a.suds.Method.SharedPreferenceUtil;
import gk2a.suds.Mqtt.MqttLinker;
import gk2a.suds.Mqtt.PahoMqttClient;

import info.mqtt.android.service.MqttAndroidClient;

public class SettingActivity extends PreferenceActivity {
    /**
     * Copied from MainActivity's static field in onCreate, so MainActivity must set it first. If
     * it is null, the listener's call throws, and the listener's catch logs it.
     */
    private static SharedPreferenceUtil Sharedpreferenceutil = null;
    /**
     * These are static because MainPreferenceFragment is a static nested class and cannot reach
     * the activity's instance fields.
     */
    private static MqttAndroidClient mqttAndroidClient = null;
    private static final PahoMqttClient pahoMqttClient  = new PahoMqttClient();

    private AppCompatDelegate Delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.Delegate == null) {
            // Creates the delegate with no callback, only when none exists yet.
            this.Delegate = AppCompatDelegate.create(this, null);
        }
        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        Delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Delegate.setTitle(getString(R.string._setting));

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MainPreferenceFragment())
                .commit();

        Sharedpreferenceutil = MainActivity.Sharedpreferenceutil;

        String serverURL = "tcp://" + getString(R.string.MQTT_BROKER_ADDRESS) + ":" + getString(R.string.MQTT_BROKER_PORT);
        mqttAndroidClient = pahoMqttClient.getMqttClient(this, serverURL);
    }

    @Deprecated
    public int getNavigationMode() {
        return this.getActionBar().getNavigationMode();
    }

    @Deprecated
    public void setNavigationMode(int mode) {
        this.getActionBar().setNavigationMode(mode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // After onBackPressed runs, the item still falls through to
            // super.onOptionsItemSelected.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. REORDER_TO_FRONT then moves an existing
        // MainActivity in the task to the front instead of adding another.
        super.onBackPressed();
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Static, so it can be created by the framework without an outer instance, which is why it
     * reads the activity's static fields.
     */
    public static class MainPreferenceFragment extends PreferenceFragment  {

        PreferenceScreen AP;
        PreferenceScreen Speaker;
        SwitchPreference usePopup;

        SharedPreferences prefs;
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_preference);
            usePopup = (SwitchPreference) findPreference("usePopup");
            AP = (PreferenceScreen) findPreference("AP");
            Speaker = (PreferenceScreen) findPreference("Speaker");

            // The default shared preferences are where this fragment's switches are saved, so
            // changes to "usePopup" reach prefListener.
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            prefs.registerOnSharedPreferenceChangeListener(prefListener);
        }

        /**
         * Initialised as a field, before onCreate runs, so the listener is non-null when
         * registered. Keeping it in a field also keeps it reachable, since SharedPreferences holds
         * change listeners weakly.
         */
        SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                try {
                    // Switching on a null key throws NullPointerException, which the catch below
                    // logs.
                    switch (key) {
                        case "usePopup":
                            // Both branches run the same MqttClient_sub call; only the stored
                            // string differs, so every toggle re-runs the subscribe step.
                            if (prefs.getBoolean("usePopup",false) == true) {
                                Sharedpreferenceutil.setusePopupShared("사용");
                                new MqttLinker().MqttClient_sub(getActivity(), mqttAndroidClient, pahoMqttClient);
                            } else{
                                Sharedpreferenceutil.setusePopupShared("사용안함");
                                new MqttLinker().MqttClient_sub(getActivity(), mqttAndroidClient, pahoMqttClient);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };



    }


}
