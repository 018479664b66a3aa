/*
 * Shows the office contact block and a message form, and posts the form to the "contact" endpoint.
 * onCreate builds the address block from mCommonPref and can prefill the message with an MLS
 * number from the "mls" extra. The send button checks the fields in turn and calls call only when
 * every check passes; the request text comes from getUrl. A response with status "1" shows the
 * server's first message and closes the screen.
 */
package com.velnonia.realestate.screens.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonia.realestate.R;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactScreen extends BaseScreen<String> implements View.OnClickListener {
    private TextView name;

    private TextView phone;
    private TextView email;
    private TextView message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_contact);

        TextView contact = findViewById(R.id.txtContactAddress);
        name = findViewById(R.id.edtName);
        phone = findViewById(R.id.edtPhone);
        email = findViewById(R.id.edtEmail);

        message = findViewById(R.id.edtMessage);

        assert contact != null;

        String address = mCommonPref.getAddress();
        // Only the text before the first ", " is kept as the street. For "12 Main St, Anytown"
        // that is "12 Main St", and an address without ", " is used whole.
        String addressParts[] = address.split(", ");
        String street = addressParts[0];

        // The rest of the block is fixed text plus the stored phone and email, rendered as HTML by
        // Html.fromHtml.
        String contactHtml = "Example Homes<br/>" + street + "<br/>Anytown, ST 00000."
                + "<br/><b>Phone: </b>" + mCommonPref.getPhoneNumber()
                + "<br/><b>Email:</b> " + mCommonPref.getEmail();
        contact.setText(Html.fromHtml(contactHtml));

        // Prefills the message with the MLS number passed in the "mls" extra.
        if (getIntent().hasExtra("mls")) {
            message.setText("Query for Property MLS # (" + getIntent().getStringExtra("mls") + ")");
        }

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btnSendNow).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);

        message.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // A typed or pasted newline hides the keyboard and is removed from the text.
                // setText calls this watcher again, but the new text has no newline, so the loop
                // stops there.
                if (s.toString().contains("\n")) {
                    Utils.hideSoftKeyboard(
                            message.getContext(), message
                    );
                    message.setText(
                            s.toString().replace("\n", "")
                    );
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getUrl() {
        // Endpoint "contact" is followed by uname, phone, email and message, in this order, with
        // field text percent-encoded so that '&', '=' and '#' stay inside their value.
        StringBuilder sb = new StringBuilder();
        sb.append("contact");
        sb.append("&uname=").append(Uri.encode(name.getText().toString()));
        sb.append("&phone=").append(Uri.encode(phone.getText().toString()));
        sb.append("&email=").append(Uri.encode(email.getText().toString()));
        sb.append("&message=").append(Uri.encode(message.getText().toString()));
        return sb.toString();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                // When the screen was opened with a "notification" extra, the home screen is
                // started before finishing, so home is shown once this screen closes.
                if (getIntent().hasExtra("notification")) {
                    Intent in = new Intent(view.getContext(), HomeScreen.class);
                    startActivity(in);
                }
                finish();
                break;
            case R.id.logo:
                Intent in = new Intent(this, HomeScreen.class);
                // Closing all the Activities
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;
            case R.id.btnSendNow:
                // Checks run in order: any of name, phone or email empty, then email format, then
                // phone format, then message content. Only the first failure is shown as a toast,
                // and the message itself is judged only by Utils.isValidMessage.
                if (!name.getText().toString().equalsIgnoreCase("")
                        && !phone.getText().toString().equalsIgnoreCase("")
                        && !email.getText().toString().equalsIgnoreCase("")) {

                    if (Utils.isEmailValid(email.getText().toString())) {
                        if (Utils.isPhoneValid(phone.getText().toString())) {
                            if (Utils.isValidMessage(message.getText().toString())) {
                                call();
                            } else {
                                Toast.makeText(getApplicationContext(), "HTML Tags are not allowed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter valid phone number.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Email is not valid.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Required fields are empty!", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);
        // Set to false once a response has arrived, after the base handling.
        isShowProgress = false;

        try {
            JSONObject jsonObject = new JSONObject(result);
            try {
                // Only status "1" shows the message and closes the screen; any other status leaves
                // the form open with nothing shown.
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    CustomAsyncTask.showSnack(jsonObject.getJSONArray("message").getString(0), this, Snackbar.LENGTH_LONG);

                    finish();
                }
            } catch (JSONException e) {
                // When "status" is missing, the first "message" entry is still shown. If that is
                // missing too, the outer catch logs the error.
                e.printStackTrace();
                CustomAsyncTask.showSnack(jsonObject.getJSONArray("message").getString(0), this, Snackbar.LENGTH_LONG);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
