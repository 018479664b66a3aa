/*
 * Shows and edits the profile tied to this device's registration. onCreate sets up the views in
 * init() and then calls call(); the getUrl override builds the fetch query from the registered
 * device id. The onRecieveResponse override fills the name, email and phone fields from the
 * reply's "data" object. Pressing the send button checks the email, then posts all three fields
 * with the same device id through a CustomAsyncTask, whose listener closes the screen when the
 * reply reports success.
 */
package com.velnonia.realestate.screens.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonia.realestate.R;
import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileScreen extends BaseScreen<String> implements View.OnClickListener {

    private TextView mName;
    private TextView mPhone;
    private TextView mEmail;

    private Button interestedBtn;

    /**
     * Set in init() so the anonymous listener in onClick can pass this activity to showSnack.
     */
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the window background with the app's background colour before the layout is
        // inflated.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_color)));

        setContentView(R.layout.user_profile);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
        // init() runs before call() because the response handler writes into mName, mEmail and
        // mPhone, and the listener code reads context, all of which init() assigns.
        init();
        call();
    }

    @Override
    public String getUrl() {
        // Query for the current profile: an action name and the device id, e.g.
        // "getUserByDeviceID&device_id=" followed by the value from mContactHelper.
        return "getUserByDeviceID&device_id=" + mContactHelper.getRegisteredDevice();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.logo:
                Intent home = new Intent(this, HomeScreen.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, a HomeScreen already in the task is brought
                // forward and every activity above it is finished, so the screens do not pile up.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;

            case R.id.btnSendNow:
                // Only the email is checked. An empty value gets "Email is required.", and a value
                // that Utils.isEmailValid rejects gets "Email is not valid."; name and phone are
                // sent as typed.
                if (!mEmail.getText().toString().equalsIgnoreCase("")) {
                    if (Utils.isEmailValid(mEmail.getText().toString())) {

                        AsyncOnTaskCompleteListner<String> listener = new AsyncOnTaskCompleteListner<String>() {
                            @Override
                            public void onRecieveResponse(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // A status of 1 closes the screen and shows the update
                                    // message; any other status shows the generic error. A reply
                                    // that is not JSON, or has no "status", throws JSONException,
                                    // which is only printed.
                                    if (jsonObject.getInt("status") == 1) {
                                        finish();
                                        CustomAsyncTask.showSnack(getString(R.string.profile_update), context, Snackbar.LENGTH_SHORT);
                                    } else {
                                        CustomAsyncTask.showSnack(getString(R.string.error), context, Snackbar.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNoInternet() {
                                CustomAsyncTask.showSnack(getString(R.string.no_internet), context, Snackbar.LENGTH_SHORT);
                            }
                        };

                        // The same device id used in getUrl selects the record to update, so the
                        // fetch and the update act on one profile.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("device_id", mContactHelper.getRegisteredDevice());
                        map.put("u_name", mName.getText().toString());
                        map.put("phone", mPhone.getText().toString());
                        map.put("email", mEmail.getText().toString());

                        // Runs the "updateUserByDeviceID" action with the map as parameters and
                        // hands its outcome to the listener above.
                        CustomAsyncTask customAsyncTask = new CustomAsyncTask(this, "updateUserByDeviceID", map, listener, true);
                        customAsyncTask.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Email is not valid.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Email is required.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void init() {
        context = this;
        mName = findViewById(R.id.edtName);
        mPhone = findViewById(R.id.edtPhone);
        mEmail = findViewById(R.id.edtEmail);

        findViewById(R.id.btnSendNow).setOnClickListener(this);
    }

    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);
        // Cleared once the first reply has been handled.
        isShowProgress = false;

        try {
            JSONObject jsonObject = new JSONObject(result);
            try {
                // All three values come from the "data" object. When "data" is not an object or
                // lacks a key, the JSONException shows "data" as a message, and fields set before
                // it keep their new text.
                mName.setText(jsonObject.getJSONObject("data").getString("u_name"));
                mEmail.setText(jsonObject.getJSONObject("data").getString("email"));
                mPhone.setText(jsonObject.getJSONObject("data").getString("phone"));
            } catch (JSONException e) {
                e.printStackTrace();
                // Shows the raw "data" value, such as a server message string, as a long snack. If
                // "data" is missing, getString throws here, and the outer catch only prints it.
                CustomAsyncTask.showSnack(jsonObject.getString("data"), this, Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
