/*
 * Registers the device with the user's name, phone, email and notification choice, then moves to
 * HomeScreen. onCreate first calls startHome, which leaves the screen at once if a registered
 * device id is already stored. Otherwise, Send Now validates the email first, while Skip clears
 * the fields and registers with blanks and notifications on. Both paths use the overridden call(),
 * which posts to "registerdevice". A response containing data.device_id is stored through
 * ContactHelper and triggers startHome; any other data string is shown as a snackbar.
 */
package com.velnonia.realestate.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonia.realestate.R;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends BaseScreen<String> implements View.OnClickListener {
    Context context;
    private TextView mName, mPhone, mEmail;
    private CheckedTextView mNotificationView;
    private Button interestedBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_color)));
        setContentView(R.layout.login_user);
        // Runs before init. If a device id is already stored, HomeScreen is started and this
        // activity finishes, although init still runs afterwards.
        startHome();
        init();
    }

    @Override
    protected void call() {
        // The base parameters come from Utils, using the stored device token. The text fields are
        // read at call time, so after Skip clears them, empty strings are sent.
        HashMap<String, String> map = Utils.mapRegisterDeviceparam(this, mContactHelper.getDeviceToken(), "0");
        map.put("uname", mName.getText().toString());
        map.put("phone", mPhone.getText().toString());
        map.put("email", mEmail.getText().toString());
        map.put("notification_status", mNotificationView.isChecked() ? "1" : "0");
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(this, getUrl(), map, isShowProgress);
        customAsyncTask.execute();
    }

    @Override
    public String getUrl() {
        return "registerdevice";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notificationCheckbox:
                // A CheckedTextView does not toggle itself on click, so the listener flips it
                // here.
                mNotificationView.setChecked(!mNotificationView.isChecked());
                break;
            case R.id.back:
                finish();
                break;
            // Skip registers with blank name, phone and email and with notifications on, whatever
            // the user had entered.
            case R.id.skip:
                mName.setText("");
                mPhone.setText("");
                mEmail.setText("");
                mNotificationView.setChecked(true);
                call();
                break;
            case R.id.btnSendNow:
                // An empty email gives "Email is required.". A non-empty email must also pass
                // Utils.isEmailValid before call runs.
                if (!mEmail.getText().toString().equalsIgnoreCase("")) {
                    if (Utils.isEmailValid(mEmail.getText().toString())) {
                        call();
                    } else {
                        Toast.makeText(getApplicationContext(), "Email is not valid.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Email is required.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        context = this;
        mName = findViewById(R.id.edtName);
        mPhone = findViewById(R.id.edtPhone);
        mEmail = findViewById(R.id.edtEmail);
        mNotificationView = findViewById(R.id.notificationCheckbox);
        findViewById(R.id.back).setVisibility(View.GONE);
        findViewById(R.id.btnSendNow).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        mNotificationView.setOnClickListener(this);
        mNotificationView.setChecked(true);
    }

    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);
        // After the first response, any later request runs without a progress indicator.
        isShowProgress = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            try {
                // Success is recognised by data being an object with device_id. When data is a
                // plain string, getJSONObject throws and that string is shown in the snackbar. A
                // response with no data at all is only logged by the outer catch.
                mContactHelper.setRegisteredDevice(jsonObject.getJSONObject("data").getString("device_id"));
                startHome();
            } catch (JSONException e) {
                e.printStackTrace();
                CustomAsyncTask.showSnack(jsonObject.getString("data"), this, Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startHome() {
        // An empty stored id means not registered. Any non-empty value opens HomeScreen and
        // finishes this activity.
        if (!mContactHelper.getRegisteredDevice().equalsIgnoreCase("")) {
            Intent in = new Intent(this,
                    HomeScreen.class);
            startActivity(in);
            finish();
        }
    }
}
