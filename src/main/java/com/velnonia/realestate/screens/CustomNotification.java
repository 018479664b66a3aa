/*
 * Shows a notification's title, description and optional image, taken from intent extras; with no
 * extras it finishes at once. Title and description have "%20" turned into spaces. Empty values
 * leave their views as the layout defines them, and a non-empty image URL is loaded with Picasso,
 * falling back to the loading drawable on error. Back opens HomeScreen and then finishes this
 * activity.
 */
package com.velnonia.realestate.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnonia.realestate.R;
import com.velnonia.realestate.screens.home.HomeScreen;

public class CustomNotification extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notification);

        Bundle bundle = getIntent().getExtras();
        findViewById(R.id.back).setOnClickListener(this);
        TextView textTitleHolder = findViewById(android.R.id.title);
        TextView textHolder = findViewById(R.id.description);
        ImageView imageHolder = findViewById(R.id.notificationImage);

        if (bundle == null) {
            finish();
        } else {
            String text = bundle.getString("description");
            if (text != null) {
                // Only "%20" is replaced; no other percent escapes are decoded. For example,
                // "New%20listing" becomes "New listing".
                text = text.replace("%20", " ");
            } else {
                text = "";
            }

            String title = bundle.getString("title");
            if (title != null) {
                title = title.replace("%20", " ");
            } else {
                title = "";
            }

            String image = bundle.getString("image");
            if (image == null) {
                image = "";
            }

            // The description view is made visible only when there is text to show.
            if (!text.isEmpty()) {
                assert textHolder != null;
                textHolder.setVisibility(View.VISIBLE);
                textHolder.setText(text);
            }

            if (!title.isEmpty()) {
                textTitleHolder.setText(title);
            }

            assert imageHolder != null;
            // The image view is made visible only when a URL was supplied.
            if (!image.isEmpty()) {
                imageHolder.setVisibility(View.VISIBLE);
                Picasso.with(this).load(image).error(R.drawable.loading_).into(imageHolder);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back always opens HomeScreen and then finishes, rather than simply returning to
                // the previous screen.
                Intent in = new Intent(v.getContext(),
                        HomeScreen.class);
                startActivity(in);
                finish();
                break;
            default:
                break;
        }
    }
}
