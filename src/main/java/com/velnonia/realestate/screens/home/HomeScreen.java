/*
 * Runs the home page: featured properties are fetched under the endpoint name returned by getUrl
 * and shown both in a swipeable pager and in a vertical list. A quick-search form collects sale or
 * rental, beds, baths and, for sales only, a price range before opening the property list.
 * onCreate wires the views, calls init to set up the spinners, then starts two requests: a
 * "getfreshdata" task whose data goes to mContactHelper, and the featured request through call().
 * The featured response also stores the phone, address and email in mCommonPref, which the dial
 * button and other screens read back.
 */
package com.velnonia.realestate.screens.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.velnonia.realestate.R;
import com.velnonia.realestate.adapters.FeaturedListAdapter;
import com.velnonia.realestate.adapters.FeaturedSliderFragmentAdapter;
import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.beans.Menu;
import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.screens.AdvanceSearch;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.menu.MenuScreen;
import com.velnonia.realestate.screens.propertylist.PropertyListScreen;
import com.velnonia.realestate.views.PriceRangeContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends BaseScreen<String> implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Either "sale" or "rental", kept in step with the selected tab and sent as the "ptype" extra
     * of a search.
     */
    protected String propertyType = "sale";
    private ViewPager mPager;
    private RecyclerView mFeatureRecycler;
    private Spinner noOfBeds;
    private Spinner noOfBaths;

    /**
     * Backs both the pager and the list adapters, so a pager page index is also an index into this
     * list. It starts empty and is replaced whole by each featured response.
     */
    private List<Property> property = new ArrayList<>();
    private PriceRangeContainer mPriceContainer;
    /**
     * True while the sale tab is selected; sent as the "forSale" extra of a search.
     */
    private boolean forSaleButton = true;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Counts taps on the logo toward the sixth tap, which shows the registered device value.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the window background so that colour shows behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_color)));
        setContentView(R.layout.home_screen);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs a select-content analytics event with empty item fields each time the screen is
        // created.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Stores a fixed value under "Name" in the default preferences on every creation; apply
        // writes it in the background.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Name", "Alex");
        editor.apply();

        // The spinners must be found here, before init, because init attaches listeners and
        // adapters to them.
        noOfBeds = findViewById(R.id.anyBeds);
        noOfBaths = findViewById(R.id.anyBaths);

        findViewById(R.id.txtSearch).setOnClickListener(this);
        findViewById(R.id.txtAdvanceSearch).setOnClickListener(this);
        findViewById(R.id.btnBeds).setOnClickListener(this);
        findViewById(R.id.btnBaths).setOnClickListener(this);
        findViewById(R.id.btnMenu).setOnClickListener(this);
        findViewById(R.id.btnContact).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
        findViewById(R.id.btnViewDetails).setOnClickListener(this);
        ((TabLayout) findViewById(R.id.tabs)).addOnTabSelectedListener(this);

        // init must run before call, since the featured response fills the pager and list that
        // init looks up.
        init();

        // Handles the "getfreshdata" reply: the JSON "data" string is handed as raw text to
        // mContactHelper unless it is the "No data available" marker. Parse errors are only
        // logged, and the no-network case does nothing.
        AsyncOnTaskCompleteListner<String> listener = new AsyncOnTaskCompleteListner<String>() {
            @Override
            public void onRecieveResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    if (!data.equalsIgnoreCase("No data available")) {
                        Gson gson = new Gson();
                        Menu menuData = gson.fromJson(data, Menu.class);
                        mContactHelper.setContact(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoInternet() {
            }
        };

        // Unlike MenuScreen's request to the same endpoint, this one sends no device_id.
        new CustomAsyncTask("getfreshdata", listener, HomeScreen.this)
                .execute();
        call();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null name and class leave the screen name to Firebase's defaults for this activity.
        mFirebaseAnalytics.setCurrentScreen(this, null /* class override */, null /* class name override */);
    }

    @Override
    public String getUrl() {
        return "fetchfeaturedproperty";
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnViewDetails:
                Intent detailIntent = new Intent(this, DetailScreen.class);
                // Opens details for the property on the pager's current page, passing its MLS
                // number as "id".
                detailIntent.putExtra("id", property.get(mPager.getCurrentItem()).getImportant_mlsNumber());
                startActivity(detailIntent);
                break;

            case R.id.btnBeds:
                // The button opens its spinner's dropdown, so the whole button acts as the
                // spinner's tap target; the baths button below does the same.
                noOfBeds.performClick();
                break;

            case R.id.btnBaths:
                noOfBaths.performClick();
                break;

            case R.id.txtSearch:
                Intent intent = new Intent(this, PropertyListScreen.class);
                if (forSaleButton) {
                    intent.putExtra("forSale", true);
                } else {
                    intent.putExtra("forSale", false);
                }

                intent.putExtra("ptype", propertyType);
                // Spinner choices are sent as their display text, taken from beds_array and
                // baths_array.
                intent.putExtra("beds", noOfBeds.getSelectedItem().toString());
                intent.putExtra("baths", noOfBaths.getSelectedItem().toString());
                // The price container is visible only on the sale tab, so a rental search never
                // carries a "priceRange" extra.
                if (mPriceContainer.getVisibility() == View.VISIBLE) {
                    intent.putExtra("priceRange", mPriceContainer.getRangeValue());
                }
                startActivity(intent);
                break;
            case R.id.txtAdvanceSearch:
                Intent advanceIntent = new Intent(this, AdvanceSearch.class);
                startActivity(advanceIntent);
                break;
            case R.id.btnContact:
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_DIAL);
                // Dials the phone number stored in mCommonPref by the featured response.
                phoneIntent.setData(Uri.parse("tel:" + mCommonPref.getPhoneNumber()));
                startActivity(phoneIntent);
                break;

            case R.id.logo:
                // Each tap adds one. Taps one to five only count; the sixth makes mCount 6, which
                // passes the check, resets it to 0 and shows the device value, so every sixth tap
                // shows it.
                mCount++;
                if (mCount > 5) {
                    mCount = 0;
                    Toast.makeText(v.getContext(), mContactHelper.getRegisteredDevice(), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnMenu:
                Intent menuIntent = new Intent(this, MenuScreen.class);
                startActivity(menuIntent);
                break;
            default:
                break;
        }
    }


    private void init() {

        mPriceContainer = findViewById(R.id.priceContainer);
        mPager = findViewById(R.id.pager);
        mFeatureRecycler = findViewById(android.R.id.list);

        AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 of the spinner is the view showing the current choice. It can be null
                // before layout, hence the check; recolouring it on each selection keeps the
                // chosen text grey.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(getResources().getColor(R.color.grey_button_text));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        noOfBeds.setOnItemSelectedListener(selectionListener);
        noOfBaths.setOnItemSelectedListener(selectionListener);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> dataAdapterBeds = ArrayAdapter.createFromResource(this,
                R.array.beds_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        dataAdapterBeds.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> dataAdapterBaths = ArrayAdapter.createFromResource(this,
                R.array.baths_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        dataAdapterBaths.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        noOfBeds.setAdapter(dataAdapterBeds);
        noOfBaths.setAdapter(dataAdapterBaths);
    }

    /**
     * Any response means the network is back, so a TAG_NO_INTERNET fragment is removed first.
     */
    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_NO_INTERNET);

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            Gson gson = new Gson();
            String data = jsonObject.getString("data");
            // Contact details are saved before the data check, so they are kept even when no
            // properties come back.
            mCommonPref.setPhoneNumber(jsonObject.getString("phone"));
            mCommonPref.setAddress(jsonObject.getString("address"));
            mCommonPref.setEmail(jsonObject.getString("email"));

            if (!data.equalsIgnoreCase("No data available")) {
                // Gson maps the "data" JSON array onto Property objects, and Arrays.asList wraps
                // that array in a fixed-size list.
                Property[] propertyData = gson.fromJson(data, Property[].class);
                property = Arrays.asList(propertyData);
            } else {
                // On the marker the list keeps its earlier contents, so the adapters below are
                // rebuilt with the old list or the initial empty one.
                Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
            }

            // Fresh adapters on every response replace any earlier ones; the pager's fragment
            // adapter also receives this activity.
            mFeatureRecycler.setAdapter(new FeaturedListAdapter(property));
            mFeatureRecycler.setLayoutManager(new LinearLayoutManager(this));
            mPager.setAdapter(new FeaturedSliderFragmentAdapter(getSupportFragmentManager(), property, this));

        } catch (Exception e) {
            // Any failure, such as a missing "data", "phone", "address" or "email" key, skips the
            // adapter setup that comes after it.
            e.printStackTrace();
        }
    }

    public int getPropertyCount() {
        // Zero when no list is set.
        return property != null ? property.size() : 0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 is sale and tab 1 is rental; any other position leaves the search state as it is.
        switch (tab.getPosition()) {
            case 0:
                propertyType = "sale";
                forSaleButton = true;
                // Showing the price range only for sales also decides whether a search sends
                // "priceRange".
                mPriceContainer.setVisibility(View.VISIBLE);


                break;
            case 1:
                propertyType = "rental";
                forSaleButton = false;
                mPriceContainer.setVisibility(View.GONE);

                break;

        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
