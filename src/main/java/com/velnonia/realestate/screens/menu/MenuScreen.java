/*
 * Serves the app menu: it shows the app version, fetches the "getfreshdata" record for this device
 * and routes each menu item to another screen. The response sets the notification check and stores
 * the record in mContactHelper, whose about, terms and privacy texts later fill MenuDetailScreen.
 * Tapping the notification item asks the "togglenotification" endpoint for the opposite state and
 * flips the check only when the server reports status "1".
 */
package com.velnonia.realestate.screens.menu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnonia.realestate.R;
import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.beans.Menu;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.screens.propertylist.PropertyListScreen;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuScreen extends BaseScreen<String> implements View.OnClickListener {

    /**
     * A boolean extra that asks PropertyListScreen for favourites; the next key does the same for
     * visited properties.
     */
    public static final String KEY_FAVORITE = "isfavorite";
    public static final String KEY_VISITED_PROPERTIES = "isVisted";
    /**
     * Address from the last menu response; it is null until that response arrives.
     */
    private String address;

    private String mVersion;
    private CheckedTextView mNotificationView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_screen);

        // Any failure here leaves the version text as it is in the layout.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersion = pInfo.versionName;

            ((TextView) findViewById(R.id.version)).setText(String.format(getString(R.string.version_code), mVersion));
        } catch (Exception e) {
        }

        mNotificationView = findViewById(R.id.notificationCheckbox);
        mNotificationView.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.contact).setOnClickListener(this);
        findViewById(R.id.txtAboutUs).setOnClickListener(this);
        findViewById(R.id.txtContactUs).setOnClickListener(this);
        findViewById(R.id.txtTerms).setOnClickListener(this);
        findViewById(R.id.txtFavorites).setOnClickListener(this);
        findViewById(R.id.txtVisited).setOnClickListener(this);
        findViewById(R.id.txtPrivacy).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
        findViewById(R.id.txtProfile).setOnClickListener(this);

        // Requests the endpoint built by getUrl for this device.
        call();

    }


    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("getfreshdata");
        // The device ID is appended as it is, without percent-encoding.
        sb.append("&device_id=").append(mContactHelper.getRegisteredDevice());
        return sb.toString();
    }

    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            Gson gson = new Gson();
            String data = jsonObject.getString("data");

            // "No data available" marks a missing record; in that case the checkbox and the stored
            // contact data are left unchanged.
            if (!data.equalsIgnoreCase("No data available")) {
                Menu menuData = gson.fromJson(data, Menu.class);
                // A status of "1" means notifications are on.
                mNotificationView.setChecked(menuData.getNotificationStatus().equalsIgnoreCase("1"));
                // mContactHelper stores the raw JSON text, not the parsed Menu.
                mContactHelper.setContact(data);
                address = menuData.getAddress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        // Prepared for the about, terms and privacy items, which only add extras to it; the dial
        // and profile items replace it with their own intents.
        Intent in = new Intent(this, MenuDetailScreen.class);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.logo:
                Intent homeIntent = new Intent(this, HomeScreen.class);
                // Closing all the Activities
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;

            case R.id.contact:
                in = new Intent();
                in.setAction(Intent.ACTION_DIAL);
                // Dials the phone number stored in mCommonPref.
                in.setData(Uri.parse("tel:" + mCommonPref.getPhoneNumber()));
                startActivity(in);
                break;
            case R.id.txtProfile:
                in = new Intent(this, ProfileScreen.class);
                startActivity(in);
                break;

            case R.id.txtFavorites:
                Intent favoritesIntent = new Intent(this, PropertyListScreen.class);
                favoritesIntent.putExtra(KEY_FAVORITE, true);
                startActivity(favoritesIntent);
                break;
            case R.id.txtVisited:
                Intent visitedIntent = new Intent(this, PropertyListScreen.class);
                visitedIntent.putExtra(KEY_VISITED_PROPERTIES, true);
                startActivity(visitedIntent);
                break;
            case R.id.txtAboutUs:
                // The three text pages each send a title, an HTML body and an icon, which
                // MenuDetailScreen reads as "name", "value" and "drawable".
                in.putExtra("name", "About Us");
                in.putExtra("value", mContactHelper.getAbout());
                in.putExtra("drawable", R.drawable.menu_about);
                startActivity(in);
                break;
            case R.id.txtContactUs:
                Intent contactIntent = new Intent(this, ContactScreen.class);
                // Passes the address from the menu response, which is null if that response has
                // not arrived yet.
                contactIntent.putExtra("address", address);
                startActivity(contactIntent);
                break;

            case R.id.txtTerms:
                in.putExtra("name", "Terms And Conditions");
                in.putExtra("value", mContactHelper.getTerms());
                in.putExtra("drawable", R.drawable.menu_terms);
                startActivity(in);
                break;
            case R.id.txtPrivacy:
                in.putExtra("name", "Privacy Policy");
                in.putExtra("value", mContactHelper.getPrivacy());
                in.putExtra("drawable", R.drawable.menu_privacy);
                startActivity(in);
                break;
            case R.id.notificationCheckbox:
                AsyncOnTaskCompleteListner<String> listener = new AsyncOnTaskCompleteListner<String>() {

                    @Override
                    public void onRecieveResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                // CheckedTextView does not toggle itself on a click, so the check
                                // changes only here, after the server confirms the change.
                                mNotificationView.setChecked(!mNotificationView.isChecked());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNoInternet() {
                        // Without a connection only a snackbar is shown and the check stays as it
                        // was.
                        CustomAsyncTask.showSnack(getString(R.string.no_internet), v.getContext(), Snackbar.LENGTH_SHORT);
                    }
                };
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("device_id", mContactHelper.getRegisteredDevice());
                // Asks for the opposite of the shown state: a checked item sends "0" and an
                // unchecked one sends "1".
                map.put("notification_status", (mNotificationView.isChecked() ? "0" : "1"));
                CustomAsyncTask customAsyncTask = new CustomAsyncTask(this, "togglenotification", map, listener, true);
                customAsyncTask.execute();

                break;

            default:
                break;
        }
    }
}
