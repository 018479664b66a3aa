/*
 * Lists properties from a query string that onCreate builds out of the launching intent's extras:
 * favourites, recently visited, or a set of search filters. Sorting, paging and the device id are
 * added last, and url is kept as the one piece of state that later events rewrite in place with
 * regular expressions. getUrl returns url and onRecieveResponse appends the parsed items to the
 * adapter. Scrolling moves the s_limit offset on by 10, and picking a sort or coming back from the
 * menu resets the offset, clears the list and loads again. The second tab swaps the list for a new
 * MapScreen, which reads this screen's adapter.
 */
package com.velnonia.realestate.screens.propertylist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velnonia.realestate.R;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.beans.Property;
import com.velnonia.realestate.screens.BaseScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.screens.menu.MenuScreen;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class PropertyListScreen extends BaseScreen<String> implements View.OnClickListener, DialogInterface.OnClickListener, TabLayout.OnTabSelectedListener {

    public static final int MAIN_REQUEST_CODE = 1;
    /**
     * Used with replaceAll to swap one parameter in place, e.g. REGEX_LIMIT turns "&s_limit=20"
     * into "&s_limit=30".
     */
    private static final String REGEX_ORDER = "&order=[a-z]+";
    private static final String REGEX_SORT = "&sort=[a-z_]+";
    private static final String REGEX_LIMIT = "&s_limit=[0-9]+";

    /**
     * Price extras are given in millions: "1.5" becomes 1500000.
     */
    private static final Long MILLION = 1_000_000L;

    public static final int DETAIL_REQUEST_CODE = 0;

    private TabLayout mTablayout;
    private View progressBar;
    /**
     * Index into R.array.sort; it starts at 0, which matches the sort=price&order=asc appended in
     * onCreate.
     */
    private int checkedItem;
    /**
     * Paging offset sent as s_limit, moving in steps of 10.
     */
    private int count = 0;
    private RecyclerView mRecyclerView;
    /**
     * Starts as the action name; every filter, sort and paging value is added to it as a query
     * parameter.
     */
    private String url = "fetchproperty";
    protected PropertyListScreenAdapter mAdapter;
    private EndlessRecyclerOnScrollListener scrollListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        progressBar = findViewById(R.id.loadMore);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.txtSpinner).setOnClickListener(this);
        findViewById(R.id.btnMenu).setOnClickListener(this);
        findViewById(R.id.logo).setOnClickListener(this);
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addOnTabSelectedListener(this);
        Intent iGet = getIntent();

        // Favourites keep the "fetchproperty" action and add mls_favorite=1; the menu button is
        // hidden.
        if (iGet.hasExtra(MenuScreen.KEY_FAVORITE) && iGet.getBooleanExtra(MenuScreen.KEY_FAVORITE, false)) {
            url += "&mls_favorite=1";
            findViewById(R.id.btnMenu).setVisibility(View.GONE);
        } else if (iGet.hasExtra(MenuScreen.KEY_VISITED_PROPERTIES) && iGet.getBooleanExtra(MenuScreen.KEY_VISITED_PROPERTIES, false)) {
            findViewById(R.id.btnMenu).setVisibility(View.GONE);
            // Replaces the action entirely, so recent properties get no search filters.
            url = "fetchrecentproperties";
        } else {
            // "Any" means no filter. A trailing "+" is dropped, e.g. "3+" sends "&bed=3".
            if (iGet.hasExtra("beds") && !iGet.getStringExtra("beds").equalsIgnoreCase("Any"))
                url += "&bed=" + iGet.getStringExtra("beds").replace("+", "");
            if (iGet.hasExtra("baths") && !iGet.getStringExtra("baths").equalsIgnoreCase("Any"))
                url += "&bath=" + iGet.getStringExtra("baths").replace("+", "");
            if (iGet.hasExtra("priceRange") && !iGet.getStringExtra("priceRange").equalsIgnoreCase("Any")) {
                String price = iGet.getStringExtra("priceRange");
                // Splits on "-" and drops an empty side, e.g. "1.5 - 3" sends price-min=1500000
                // and price-max=3000000, while " - 2" sends only price-max=2000000. A value with
                // no "-" fails at arr[1], and the exception skips both bounds.
                try {
                    String arr[] = price.split("-");
                    arr[0] = arr[0].trim();
                    arr[1] = arr[1].trim();

                    if (!arr[0].isEmpty())
                        url += "&price-min=" + (long) (Double.parseDouble(arr[0]) * MILLION);
                    if (!arr[1].isEmpty())
                        url += "&price-max=" + (long) (Double.parseDouble(arr[1]) * MILLION);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (iGet.hasExtra("parking") && !iGet.getStringExtra("parking").equalsIgnoreCase("Any"))
                url += "&parking=" + iGet.getStringExtra("parking");
            // Only spaces are escaped here, as %20; sqFt, hoa and mls below go through Uri.encode.
            if (iGet.hasExtra("complex") && !iGet.getStringExtra("complex").equalsIgnoreCase("Any") && !iGet.getStringExtra("complex").isEmpty())
                url += "&complex=" + iGet.getStringExtra("complex").replace(" ", "%20");

            if (iGet.hasExtra("neigh") && !iGet.getStringExtra("neigh").equalsIgnoreCase("Any") && !iGet.getStringExtra("neigh").isEmpty())
                url += "&neigh=" + iGet.getStringExtra("neigh").replace(" ", "%20");

            if (iGet.hasExtra("condos") && !iGet.getStringExtra("condos").equalsIgnoreCase("Any"))
                url += "&condos=" + iGet.getStringExtra("condos").replace(" ", "%20");

            // condo, loft and penthouse are sent whenever the extra is present, with no "Any"
            // check.
            if (iGet.hasExtra("condo"))
                url += "&condo=" + iGet.getStringExtra("condo");

            if (iGet.hasExtra("loft"))
                url += "&loft=" + iGet.getStringExtra("loft");

            if (iGet.hasExtra("penthouse"))
                url += "&penthouse=" + iGet.getStringExtra("penthouse");

            if (iGet.hasExtra("sqFt") && !iGet.getStringExtra("sqFt").isEmpty()) {
                url += "&sq_ft=" + Uri.encode(iGet.getStringExtra("sqFt"));
            }
            if (iGet.hasExtra("hoa") && !iGet.getStringExtra("hoa").isEmpty()) {
                url += "&hoa=" + Uri.encode(iGet.getStringExtra("hoa"));
            }

            if (iGet.hasExtra("mls") && !iGet.getStringExtra("mls").trim().equalsIgnoreCase(""))
                url += "&mls=" + Uri.encode(iGet.getStringExtra("mls").trim());
            url += "&p_type=" + iGet.getStringExtra("ptype");
        }

        // The sort, order and limit parameters are always appended so that REGEX_SORT, REGEX_ORDER
        // and REGEX_LIMIT always find a match later.
        url += "&sort=price&order=asc";
        url += "&s_limit=" + "0";
        url += "&device_id=" + mContactHelper.getRegisteredDevice();

        mRecyclerView = findViewById(android.R.id.list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new PropertyListScreenAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Each load-more call moves the offset 0 → 10 → 20 and rewrites s_limit before loading
        // again; the progress bar it shows is hidden in onRecieveResponse.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                progressBar.setVisibility(View.VISIBLE);
                count = count + 10;
                url = url.replaceAll(REGEX_LIMIT, "&s_limit=" + (count));
                call();
            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);

        call();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so it stops firing once the screen is gone.
        if (mRecyclerView != null)
            mRecyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onRecieveResponse(String result) {
        super.onRecieveResponse(result);

        progressBar.setVisibility(View.GONE);
        isShowProgress = false;

        try {
            JSONObject jsonObject = new JSONObject(result);
            Gson gson = new Gson();

            // On success "data" holds a JSON array that Gson turns into a List<Property> and adds
            // to the adapter. When it is not a list, JsonParseException shows the text itself,
            // such as a server message, as a snack. A missing "data" is only printed by the outer
            // catch.
            String data = jsonObject.getString("data");
            try {

                Type type = new TypeToken<List<Property>>() { }.getType();
                mAdapter.addItems(gson.fromJson(data, type));

            } catch (JsonParseException e) {
                e.printStackTrace();
                CustomAsyncTask.showSnack(data, this, Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRecyclerView != null && mAdapter != null) {
            // Rebinds the visible rows whenever the screen comes back to the foreground.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                PropertyListScreen.this.finish();
                break;

            case R.id.logo:
                Intent home = new Intent(this, HomeScreen.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;

            case R.id.btnMenu:
                Intent iMenu = new Intent(PropertyListScreen.this, MenuScreen.class);
                // The menu's return is handled under MAIN_REQUEST_CODE in onActivityResult.
                startActivityForResult(iMenu, MAIN_REQUEST_CODE);
                break;

            case R.id.txtSpinner:
                // checkedItem preselects the current sort in the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("Sort By")
                        .setSingleChoiceItems(R.array.sort, checkedItem, this)
                        .show();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        dialogInterface.dismiss();

        // Choosing the sort already in use only closes the dialog. A new choice resets the offset
        // to 0, clears the list and the scroll listener, and then rewrites sort and order, e.g.
        // index 3 gives "&sort=bedrooms&order=desc".
        if (checkedItem != index) {

            checkedItem = index;
            count = 0;
            url = url.replaceAll(REGEX_LIMIT, "&s_limit=" + count);
            isShowProgress = true;
            mAdapter.clear();
            scrollListener.reset();
            // The chosen label replaces the text of the sort control.
            String selected = getResources().getStringArray(R.array.sort)[index];
            TextView txtSpinner = findViewById(R.id.txtSpinner);
            txtSpinner.setText(selected);

            switch (index) {
                case 0:
                    url = url.replaceAll(REGEX_ORDER, "&order=" + "asc");
                    url = url.replaceAll(REGEX_SORT, "&sort=" + "price");
                    break;

                case 1:
                    url = url.replaceAll(REGEX_ORDER, "&order=" + "desc");
                    url = url.replaceAll(REGEX_SORT, "&sort=" + "price");
                    break;

                case 2:
                    url = url.replaceAll(REGEX_ORDER, "&order=" + "asc");
                    url = url.replaceAll(REGEX_SORT, "&sort=" + "bedrooms");
                    break;

                case 3:
                    url = url.replaceAll(REGEX_ORDER, "&order=" + "desc");
                    url = url.replaceAll(REGEX_SORT, "&sort=" + "bedrooms");
                    break;

                case 4:
                    url = url.replaceAll(REGEX_ORDER, "&order=" + "asc");
                    url = url.replaceAll(REGEX_SORT, "&sort=" + "bath_total");
                    break;

                case 5:
                    url = url.replaceAll(REGEX_ORDER, "&order=" + "desc");
                    url = url.replaceAll(REGEX_SORT, "&sort=" + "bath_total");
                    break;

            }
            // Indexes above 5 keep the previous sort and order but still reload from offset 0.
            call();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Only a RESULT_OK reply is used; its "isFav" string is passed to the adapter.
            case DETAIL_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    mAdapter.onToggleFavourite(bundle.getString("isFav"));
                }
                break;

            case MAIN_REQUEST_CODE:
                // Reloads from offset 0 whatever the result code; the list and paging are reset
                // only when the adapter exists.
                isShowProgress = true;
                if (mAdapter != null) {
                    mAdapter.clear();
                    count = 0;
                    scrollListener.reset();
                    url = url.replaceAll(REGEX_LIMIT, "&s_limit=" + count);
                }
                call();
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                findViewById(R.id.propertyList).setVisibility(View.VISIBLE);
                findViewById(R.id.mapFragment).setVisibility(View.GONE);
                break;

            case 1:

                // A previous map fragment is removed so that a new MapScreen geocodes the
                // adapter's current items.
                Fragment f = getSupportFragmentManager().findFragmentByTag(MapScreen.TAG_MAP_FRAGMENT);
                if (f != null) {
                    getSupportFragmentManager().beginTransaction().remove(f).commit();
                }

                findViewById(R.id.propertyList).setVisibility(View.GONE);
                findViewById(R.id.mapFragment).setVisibility(View.VISIBLE);
                // Adds the map under TAG_MAP_FRAGMENT so the next selection of this tab can find
                // and remove it.
                getSupportFragmentManager().beginTransaction().replace(R.id.mapFragment, new MapScreen(), MapScreen.TAG_MAP_FRAGMENT).commit();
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
