/*
 * Displays one text page chosen by the menu: the "name" extra as heading, the "drawable" extra as
 * its left icon and the "value" extra as HTML in a WebView. Back closes the page, and the logo
 * returns to the home screen, clearing the activities above it.
 */
package com.velnonia.realestate.screens.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnonia.realestate.R;
import com.velnonia.realestate.screens.home.HomeScreen;

public class MenuDetailScreen extends AppCompatActivity {
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_detail);
        mContext = this;
        TextView heading = findViewById(R.id.txtHeading);
        WebView content = findViewById(R.id.txtContent);

        assert heading != null && content != null;

        // A missing "drawable" extra gives 0, which sets no icon.
        heading.setCompoundDrawablesWithIntrinsicBounds(getIntent().getIntExtra("drawable", 0), 0, 0, 0);
        String name = getIntent().getStringExtra("name");
        // A missing name shows as an empty heading.
        if (name == null) {
            name = "";
        }
        heading.setText(name);
        // A transparent background lets the window background show through.
        content.setBackgroundColor(Color.TRANSPARENT);
        // Long presses are also consumed by the listener below, so the WebView offers no text
        // selection or context menu.
        content.setLongClickable(false);
        content.setHapticFeedbackEnabled(false);
        content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The HTML string in "value" is the whole page; the base and history URLs are passed as
        // empty strings.
        content.loadDataWithBaseURL("", getIntent().getStringExtra("value"), "text/html", "UTF-8", "");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, HomeScreen.class);
                // Closing all the Activities
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });
    }
}
