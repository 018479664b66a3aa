/*
 * Displays one property listing. onStart invokes call(), and the JSON string handed to
 * onRecieveResponse is parsed with Gson into PropertyDetails. Those details fill the stat fields,
 * an image ViewPager, and stacked sections built by the three adapters in this package. A Handler
 * drives an auto-advancing slideshow through autoSlider and slideTask; a touch on the pager or
 * onDestroy cancels it. The buttons toggle a favourite through a background task, open street
 * view, sharing, directions, the dialer, the contact screen or home, and step the pager. Leaving
 * through back returns the favourite state to the caller as "1" or "0".
 */
package com.velnonia.realestate.screens.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.velnonia.realestate.R;
import com.velnonia.realestate.adapters.DetailImageSliderFragmentAdapter;
import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.beans.DetailsResponse;
import com.velnonia.realestate.beans.PropertyDetails;
import com.velnonia.realestate.implementations.LeftRightInterface;
import com.velnonia.realestate.implementations.LeftRightInterfaceImpl;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.screens.menu.ContactScreen;
import com.velnonia.realestate.util.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String type argument is the raw response type that BaseScreen passes to onRecieveResponse.
 */
public class DetailScreen extends BaseScreen<String> implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Key used to read the MLS number from the details map, for both the favourite toggle and the
     * contact screen.
     */
    private static final String KEY_MLS_NUMBER = "MLS-Number";
    private ViewPager mViewPager;
    /**
     * Set only when a response with non-null data arrives; the favourite and agent buttons and
     * slideTask read it.
     */
    private PropertyDetails mProperty;
    private TextView mPaginationText,
            mBaths,
            mBeds,
            mSquareFeet,
            mDaysOnMarket,
            mAmountHeading,
            mAddressHeading;
    private LinearLayout mSections;
    /**
     * Created on the main thread in onCreate and shared by autoSlider, slideTask, the touch
     * listener and onDestroy, each of which clears all of its pending callbacks.
     */
    private Handler handler;
    private String mlsNumber;
    private String mAddress;
    /**
     * Text sent by the share button; while it is null, tapping share does nothing.
     */
    private String mShare;
    /**
     * Wraps the pager so the arrow buttons can page through it.
     */
    private LeftRightInterface mLeftRightInterface;
    /**
     * Made visible only after a response has been bound.
     */
    private NestedScrollView mMainContent;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        mViewPager = findViewById(R.id.pagerSlider);
        mPaginationText = findViewById(R.id.currentPage);
        mSections = findViewById(R.id.sections);
        mBaths = findViewById(R.id.txtBathCount);
        mBeds = findViewById(R.id.txtBedCount);
        mSquareFeet = findViewById(R.id.txtSqftCount);
        mDaysOnMarket = findViewById(R.id.txtDayOnMarketCount);
        mAmountHeading = findViewById(R.id.txtAmountHeading);
        mAddressHeading = findViewById(R.id.txtAddressHeading);
        mMainContent = findViewById(R.id.contentFrame);

        findViewById(R.id.btnAddFavourite).setOnClickListener(this);
        findViewById(R.id.btnCall).setOnClickListener(this);
        findViewById(R.id.btnAgent).setOnClickListener(this);
        findViewById(R.id.btnDirections).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnLocation).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btnArrowLeft).setOnClickListener(this);
        findViewById(R.id.btnArrowRight).setOnClickListener(this);
        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        findViewById(R.id.logo).setOnClickListener(this);
        handler = new Handler();
        // Must come after mViewPager is looked up, since the wrapper is given the pager instance.
        mLeftRightInterface = new LeftRightInterfaceImpl(mViewPager);
        // Any touch on the slider clears the pending auto-advance, which stops the slideTask loop
        // until autoSlider runs again. Returning false still lets the pager handle the swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.removeCallbacksAndMessages(null);
                return false;
            }
        });

    }

    /**
     * Binds a detail response to the screen. Any exception during parsing or binding is printed,
     * and the remaining binding steps are skipped.
     */
    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // PropertyDetails inside DetailsResponse instead of plain maps.
            Type responseType = new TypeToken<DetailsResponse<PropertyDetails>>() {
            }.getType();
            final DetailsResponse<PropertyDetails> data = gson.fromJson(result, responseType);

            // When data is null, the content from any earlier response stays as it was.
            if (data.getData() != null) {
                // onStart calls call() on every start, so earlier sections are cleared here to
                // keep them from being appended a second time.
                mSections.removeAllViews();
                mProperty = data.getData();
                final DetailImageSliderFragmentAdapter mAdapter = new DetailImageSliderFragmentAdapter(getSupportFragmentManager(),mProperty.getMedia());
                mAddress = data.getData().getAddress();
                mlsNumber = data.getData().getAddress();
                mShare = mProperty.getShare();
                mViewPager.setAdapter(mAdapter);
                mViewPager.addOnPageChangeListener(DetailScreen.this);
                // Counting starts at page 1 of the adapter count; with 5 images the text reads "1
                // of 5".
                mPaginationText.setText(String.format(Locale.US, "1 of %d", mViewPager.
                        getAdapter().getCount()));
                mBeds.setText(mProperty.getBeds());
                mBaths.setText(mProperty.getBaths());
                mSquareFeet.setText(mProperty.getSqrFt());
                mDaysOnMarket.setText(mProperty.getDays());
                mAmountHeading.setText(mProperty.getPrice());
                // Example: address "12 Main St" with address2 "4" shows "12 Main St #4". Without an
                // address2 only the address shows.
                mAddressHeading.setText(TextUtils.isEmpty(mProperty.getAddress2()) ? mProperty.getAddress()
                        : String.format("%s #%s", mProperty.getAddress(), mProperty.getAddress2
                        ()));
                // Remarks go in first, as a bare list without a section heading, ahead of the
                // feature and detail sections.
                if (data.getData().getAgentRemarks() != null) {
                    RecyclerView recyclerRemarks = new RecyclerView(this);
                    recyclerRemarks.setLayoutManager(new LinearLayoutManager(this));
                    recyclerRemarks.setAdapter(new RemarksAdapter(mProperty.getAgentRemarks()));
                    mSections.addView(recyclerRemarks);
                }
                // Sections stack in the order Features, Important Details, Listing Details; a null
                // map skips its section.
                addFeatureSection("Features", mProperty.getFeatures());
                addSection("Important Details", mProperty.getDetails());
                addSection("Listing Details", mProperty.getListingDetails());
                mMainContent.setVisibility(View.VISIBLE);
                // Posting the scroll makes it run after the newly added sections are laid out, so
                // the view opens at the top.
                mMainContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mMainContent.scrollTo(0, 0);
                    }
                });
                // Only the value "1" (in any case) marks the button selected; returnFavoriteStatus
                // later reports this selected state.
                findViewById(R.id.btnAddFavourite).setSelected(mProperty.getFavorite().equalsIgnoreCase
                        ("1"));
                // Starts the slideshow loop once media are in the pager.
                autoSlider();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a headed section in which each row holds a nested list of one group's pairs; nothing
     * is added when data is null.
     */
    private void addFeatureSection(String heading,
                                   LinkedTreeMap<String, LinkedTreeMap<String, String>> data) {
        if (data != null) {
            // With attachToRoot set to false, the view takes its layout params from mSections and
            // is added explicitly at the end.
            View section = LayoutInflater.from(this).inflate(R.layout.sections, mSections, false);
            TextView txtHeading = section.findViewById(R.id.sectionHeading);
            txtHeading.setText(heading);
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new FeatureAdapter(data));
            FrameLayout frame = section.findViewById(R.id.sectionContainer);
            frame.addView(recyclerView);
            mSections.addView(section);
        }
    }

    /**
     * Builds a headed section of flat label/value rows through PropertyDetailAdapter; nothing is
     * added when data is null.
     */
    private void addSection(String heading, LinkedTreeMap<String, String> data) {
        if (data != null) {
            View section = LayoutInflater.from(this).inflate(R.layout.sections, mSections, false);
            TextView txtHeading = section.findViewById(R.id.sectionHeading);
            txtHeading.setText(heading);
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new PropertyDetailAdapter(data));
            FrameLayout frame = section.findViewById(R.id.sectionContainer);
            frame.addView(recyclerView);
            mSections.addView(section);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending slider callbacks so slideTask stops rescheduling itself once the activity
        // is destroyed.
        mViewPager.removeOnPageChangeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getUrl() {
        // Takes the MLS from the intent's "id" extra, so getExtras() must not be null;
        // String.format inserts both values without URL encoding.
        return String.format("getpropertybymls&mls=%s&device_id=%s", getIntent().getExtras()
                .getString("id"), mContactHelper.getRegisteredDevice());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based; the pre-increment makes page 0 show "1 of N".
        mPaginationText.setText(String.format(Locale.US, "%d of %d", ++position,
                mViewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnAddFavourite:
                // The request carries the registered device id and the MLS number from the details
                // map.
                final HashMap<String, String> map = new HashMap<>();
                map.put("device_id", mContactHelper.getRegisteredDevice());
                map.put("mls", mProperty.getDetails().get(KEY_MLS_NUMBER));
                CustomAsyncTask favoriteTask = new CustomAsyncTask(view.getContext(),
                        "togglefavouriteproperties", map,
                        new AsyncOnTaskCompleteListner<String>() {
                            @Override
                            public void onRecieveResponse(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.getString("data")
                                            .equalsIgnoreCase("No data available")) {
                                        jsonObject.getJSONObject("data").getString("device_id");

                                    }
                                } catch (JSONException e) {
                                    // A JSON error is only printed; the button keeps the state set
                                    // below.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNoInternet() {
                                // Flips the button back, undoing the optimistic toggle made after
                                // execute().
                                view.setSelected(!view.isSelected());
                                CustomAsyncTask.showSnack(getString(R.string.no_internet), view
                                        .getContext(), Snackbar.LENGTH_SHORT);

                            }
                        }, true);
                favoriteTask.execute();
                // The button toggles right away, without waiting for the server reply.
                view.setSelected(!view.isSelected());

                break;

            case R.id.btnLocation:
                // Without a connection only a toast appears. With one, the address is turned into
                // a LatLng and passed to StreetViewActivity as the "obj" extra; a null LatLng
                // shows a toast instead.
                if (Utils.getConnectionState(this)) {
                    if (mAddress != null) {
                        Intent intent = new Intent(this, StreetViewActivity.class);
                        final LatLng latLon = Utils.getLocationFromAddress(mAddress, this);
                        if (latLon != null) {
                            intent.putExtra("obj", latLon);
                            startActivity(intent);
                        } else
                            Toast.makeText(DetailScreen.this, "Street view not " +
                                    "available for current property address", Toast
                                    .LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btnShare:
                if (mShare != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mShare);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
                break;

            case R.id.back:
                returnFavoriteStatus();
                break;

            case R.id.btnAgent:
                Intent in = new Intent(DetailScreen.this, ContactScreen.class);
                in.putExtra("mls", mProperty.getDetails().get(KEY_MLS_NUMBER));
                startActivity(in);
                break;

            case R.id.btnDirections:
                if (mAddress != null) {
                    // A fixed city suffix is appended to the address, then every space becomes
                    // '+'. For example, "12 Main St" becomes "12+Main+St" followed by the suffix.
                    String location = mAddress + " San Diego, CA, 92101";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + location.replace
                                    (" ", "+")));
                    startActivity(intent);
                }
                break;

            case R.id.btnCall:
                in = new Intent();
                in.setAction(Intent.ACTION_DIAL);
                // The number comes from stored preferences, not from the property.
                in.setData(Uri.parse("tel:" + mCommonPref.getPhoneNumber()));
                startActivity(in);
                break;

            case R.id.logo:
                Intent intent = new Intent(this, HomeScreen.class);
                // CLEAR_TOP removes the activities above an existing HomeScreen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.btnArrowLeft:
                mLeftRightInterface.onLeftClick();
                break;

            case R.id.btnArrowRight:
                mLeftRightInterface.onRightClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls call() on each start, so returning to this screen reloads the details.
        call();
    }

    /**
     * super is not called; returnFavoriteStatus sets the result and finishes the activity itself.
     */
    @Override
    public void onBackPressed() {

        returnFavoriteStatus();
    }

    /**
     * Always sets RESULT_OK with "isFav" taken from the button's selected state, then finishes.
     */
    private void returnFavoriteStatus() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isFav", findViewById(R.id.btnAddFavourite).isSelected() ? "1" : "0");
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Index of the page slideTask will show next. After each step it is reset to 0 once it
     * reaches the media count.
     */
    int nextPage = 0;
    /**
     * slideTask calls this again at its end, which forms a loop that only clearing the handler
     * stops.
     */
    private void autoSlider() {
        handler.removeCallbacksAndMessages(null);
        // Delay of 3000 ms between slides. Earlier pending posts are removed first so only one
        // slideTask is ever queued.
        handler.postDelayed(slideTask, 3000);
    }

    // Advances the image slider periodically, resyncing with the page the user swiped to.
    private Runnable slideTask = new Runnable() {
        public void run() {
            try{
                int pos = mViewPager.getCurrentItem();
                // Example with 5 images, nextPage = 2, and the user swiped to page 3: 3 > 2 and is
                // not the last page, so nextPage becomes 4, page 4 is shown, then nextPage wraps
                // to 0.
                if(pos>nextPage && pos != mProperty.getMedia().size() - 1){
                    nextPage = pos;
                    nextPage++;
                }
                else if(pos<nextPage-1){
                    nextPage = pos;
                    nextPage++;
                }

                // The smooth scroll fires onPageSelected, which updates the pagination text.
                mViewPager.setCurrentItem(nextPage, true);
                nextPage++;
                if (nextPage >= mProperty.getMedia().
                        size()) {
                    nextPage = 0;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            autoSlider();
        }

    };
}
