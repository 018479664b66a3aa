/*
 * Collects advanced property-search filters and opens PropertyListScreen with them as string
 * extras. onCreate binds the views through init, listens to the sale/rental tabs and requests the
 * neighbourhood list. Each filter button opens a dialog that writes the choice back into the
 * button's text; the neighbourhood and complex buttons also store the chosen id in the button's
 * tag. Responses arrive in onRecieveResponse, where the isComplexes flag decides whether the
 * payload is the neighbourhood list or the complexes of the picked neighbourhood. The search
 * button reads every filter from the views and fields at click time, so the views themselves hold
 * the search state.
 */
package com.velnonia.realestate.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnonia.realestate.R;
import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.beans.Neighborhoods;
import com.velnonia.realestate.fragments.NoInternet;
import com.velnonia.realestate.screens.menu.MenuScreen;
import com.velnonia.realestate.screens.propertylist.PropertyListScreen;
import com.velnonia.realestate.views.PriceRangeContainer;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearch extends FragmentActivity implements AsyncOnTaskCompleteListner<String>, TabLayout.OnTabSelectedListener {
    /**
     * Labels for the property-type dialog. Their order must match boolItems and the fixed order in
     * changePropertyType: 0 condos, 1 lofts, 2 penthouses.
     */
    String[] items = {"Condos", "Lofts", "Penthouses"};
    /**
     * Checked state for each property type. It is passed to the multi-choice dialog as its checked
     * items and is also written by changePropertyType. All three start true, so an untouched
     * search sends "1" for every type.
     */
    boolean[] boolItems = {true, true, true};
    private Button bedBtn, bathsBtn, parkingBtn, propertyTypeBtn, neighbourBtn, complexBtn;
    /**
     * These labels are sent on search exactly as shown on the buttons, so the list screen receives
     * text such as "Any" or "3+" rather than numbers.
     */
    private CharSequence[] bedsAndBaths = {"Any", "1+", "2+", "3+", "4+", "5+", "6+", "7+", "8+", "9+", "10+"}, parking = {"Any", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private View searchNowBtn, resetBtn;
    private EditText sqrFt, hoa, mlsNumber;
    /**
     * After loading, each list has an "Any" entry with id "0" at index 0, added in
     * onRecieveResponse. Null means not loaded yet; complexes is also set back to null after a
     * neighbourhood change or a reset.
     */
    private List<Neighborhoods> neighbourhoods, complexes;
    private PriceRangeContainer priceContainer;

    private static final String TAG_NO_INTERNET = "tagNoInternet";
    private Context context;
    /**
     * Either "sale" or "rental", set by onTabSelected and sent as the "ptype" extra. It starts as
     * "sale" to match tab 0.
     */
    private String propertyType = "sale";
    /**
     * False until a neighbourhood is picked. After that, every response is parsed as a complexes
     * list and a retry reloads complexes. Nothing in this class sets it back to false.
     */
    private boolean isComplexes = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_search);
        Button back = findViewById(R.id.back);
        // Must run before the listeners below are attached, because they dereference the fields
        // that init fills.
        init();
        ((TabLayout) findViewById(R.id.tabs)).addOnTabSelectedListener(this);
        // The first request. Its response fills neighbourhoods because isComplexes is still false
        // at this point.
        callService("getallneighborhoodsandcomplexes");
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MenuScreen.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdvanceSearch.this, PropertyListScreen.class);
                intent.putExtra("beds", bedBtn.getText());
                intent.putExtra("baths", bathsBtn.getText());
                // A price range is sent only on the sale tab, where the container is visible, and
                // only once a range is set. On the rental tab the extra is left out entirely.
                if (priceContainer.isSet() && priceContainer.getVisibility() == View.VISIBLE)
                    intent.putExtra("priceRange", priceContainer.getRangeValue());
                intent.putExtra("parking", parkingBtn.getText());
                String neigh = "", complex = "";
                // The tags hold the selected ids. An unset tag, either initially or after a reset,
                // is sent as an empty string.
                if (neighbourBtn.getTag() != null)
                    neigh = (String) neighbourBtn.getTag();
                if (complexBtn.getTag() != null)
                    complex = (String) complexBtn.getTag();

                intent.putExtra("complex", complex);
                intent.putExtra("neigh", neigh);
                // Each flag becomes "1" or "0". For example, unticking only Lofts sends condo "1",
                // loft "0" and penthouse "1".
                intent.putExtra("condo", boolItems[0] ? "1" : "0");
                intent.putExtra("loft", boolItems[1] ? "1" : "0");
                intent.putExtra("penthouse", boolItems[2] ? "1" : "0");

                // Sent exactly as typed, including an empty string when the field is blank.
                intent.putExtra("sqFt", sqrFt.getText().toString());
                intent.putExtra("hoa", hoa.getText().toString());

                intent.putExtra("mls", mlsNumber.getText().toString());

                intent.putExtra("ptype", propertyType);

                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the same array, so which indexes it directly. The button text
                // then becomes the value sent on search.
                new AlertDialog.Builder(context).setTitle("Beds").setItems(bedsAndBaths, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bedBtn.setText(bedsAndBaths[which]);
                    }
                }).show();
            }
        });
        bathsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("Baths").setItems(bedsAndBaths, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bathsBtn.setText(bedsAndBaths[which]);
                    }
                }).show();
            }
        });
        parkingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("Parking").setItems(parking, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        parkingBtn.setText(parking[which]);
                    }
                }).show();
            }
        });
        propertyTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeded from boolItems, so reopening the dialog shows the earlier choices. Each
                // toggle goes through changePropertyType, which keeps the button label in step.
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Property Type").setMultiChoiceItems(items, boolItems, new DialogInterface.OnMultiChoiceClickListener() {

                    // indexSelected contains the index of item (of which checkbox checked)
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected,
                                        boolean isChecked) {
                        changePropertyType(isChecked, indexSelected);

                    }
                }).setPositiveButton("Done", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create();
                dialog.show();
            }

        });
        complexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // complexes is filled only after a neighbourhood is picked and its response
                // arrives. Before that, or after a reset, the user gets a toast instead.
                if (complexes != null && complexes.size() > 0) {
                    // A null title is shown as an empty row rather than skipped, so dialog
                    // positions stay equal to list indices and which maps back to the same
                    // element.
                    CharSequence[] items = new CharSequence[complexes.size()];
                    for (int i = 0; i < complexes.size(); i++) {
                        String title = complexes.get(i).getTitle();
                        if (title == null)
                            title = "";
                        items[i] = title;
                    }
                    new AlertDialog.Builder(context).setTitle("Complexes").setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking "Any" stores the tag "0", not null, so search then sends
                            // complex "0" rather than an empty string.
                            complexBtn.setText(complexes.get(which).getTitle());
                            complexBtn.setTag(complexes.get(which).getId());
                        }
                    }).show();
                } else {
                    Toast.makeText(AdvanceSearch.this, "Please select neighbourhood.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        neighbourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // neighbourhoods are not loaded yet
                if (neighbourhoods == null)
                    return;
                // As with complexes, null titles become empty rows so that which lines up with the
                // list.
                CharSequence[] items = new CharSequence[neighbourhoods.size()];
                for (int i = 0; i < neighbourhoods.size(); i++) {
                    String title = neighbourhoods.get(i).getTitle();
                    if (title == null)
                        title = "";
                    items[i] = title;
                }
                new AlertDialog.Builder(context).setTitle(R.string.neighbour).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        neighbourBtn.setText(neighbourhoods.get(which).getTitle());
                        neighbourBtn.setTag(neighbourhoods.get(which).getId());
                        // The flag is set and the old complex choice cleared before the request.
                        // This way the response is parsed as complexes and a complex id from the
                        // previous neighbourhood is not sent.
                        isComplexes = true;
                        complexBtn.setText("Any");
                        complexBtn.setTag(null);
                        complexes = null;
                        // The neighbourhood id goes in as a query parameter. Choosing "Any"
                        // requests id "0".
                        callService("getcomplexbyneighborhoodid&n_id=" + neighbourhoods.get(which).getId());
                    }
                }).show();
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every type is ticked again. The following changePropertyType(true, 0) then only
                // rebuilds the label, since index 0 is already true.
                for (int i = 0; i < boolItems.length; i++)
                    boolItems[i] = true;
                changePropertyType(true, 0);
                bedBtn.setText(getString(R.string.any));
                bathsBtn.setText(getString(R.string.any));
                priceContainer.reset();
                parkingBtn.setText(getString(R.string.any));
                complexBtn.setText(getString(R.string.any));
                complexBtn.setTag(null);
                neighbourBtn.setText(getString(R.string.any));
                neighbourBtn.setTag(null);
                hoa.setText("");
                sqrFt.setText("");
                mlsNumber.setText("");
                // neighbourhoods is kept, so its dialog works without a reload. complexes is
                // dropped, so the complex button shows a toast until a neighbourhood is picked
                // again.
                complexes = null;
            }
        });
        // Sets the initial label, which is "Condos, Lofts, Penthouses" because all three flags
        // start true.
        changePropertyType(true, 0);
    }

    /**
     * Stores one toggle, then rebuilds the label from all three flags in fixed order and trims the
     * trailing ", ". For example, Lofts and Penthouses alone give "Lofts, Penthouses", and nothing
     * ticked gives an empty label.
     */
    private void changePropertyType(boolean isChecked, int indexSelected) {

        boolItems[indexSelected] = isChecked;
        Log.i("", items[indexSelected]);
        String text = "";
        text += boolItems[0] ? "Condos, " : "";
        text += boolItems[1] ? "Lofts, " : "";
        text += boolItems[2] ? "Penthouses, " : "";
        if (!text.isEmpty())
            text = text.substring(0, text.length() - 2);
        propertyTypeBtn.setText(text);
    }

    private void init() {
        context = this;
        bedBtn = findViewById(R.id.beds);
        bathsBtn = findViewById(R.id.baths);
        priceContainer = findViewById(R.id.priceContainer);
        parkingBtn = findViewById(R.id.yearBuilt);
        propertyTypeBtn = findViewById(R.id.propertyType);
        complexBtn = findViewById(R.id.complex);
        neighbourBtn = findViewById(R.id.neighbour);
        searchNowBtn = findViewById(R.id.search_now);
        resetBtn = findViewById(R.id.reset);
        sqrFt = findViewById(R.id.sqrFt);
        hoa = findViewById(R.id.hoa);
        mlsNumber = findViewById(R.id.mls);
    }

    /**
     * url is the request path with any query, such as "getallneighborhoodsandcomplexes". This
     * activity is passed to the task, and it implements the listener interface for the result
     * callbacks.
     */
    public void callService(String url) {
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(this, url);
        customAsyncTask.execute();
    }

    @Override
    public void onRecieveResponse(String result) {
        Gson gson = new Gson();
        // Any response removes a no-internet overlay left by an earlier failure.
        // commitAllowingStateLoss lets the removal run even after the activity's state has been
        // saved.
        Fragment noInternet = getSupportFragmentManager().findFragmentByTag(TAG_NO_INTERNET);
        if (noInternet != null)
            getSupportFragmentManager().beginTransaction().remove(noInternet).commitAllowingStateLoss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A response without a "data" key throws a JSONException, which is only logged, and
            // both lists stay as they were.
            String data = jsonObject.getString("data");
            try {
                // This "Any" entry with id "0" goes first in whichever list is loaded, so dialog
                // row 0 always means no filter.
                Neighborhoods item = new Neighborhoods();
                item.setTitle("Any");
                item.setId("0");

                // For neighbourhoods, data is a JSON object holding a "neighborhoods" array. For
                // complexes, data is the array itself.
                if (!isComplexes) {
                    JSONObject dataObj = new JSONObject(data);
                    neighbourhoods = new LinkedList<Neighborhoods>(Arrays.asList(gson.fromJson(dataObj.getString("neighborhoods"), Neighborhoods[].class)));
                    neighbourhoods.add(0, item);
                } else {
                    complexes = new LinkedList<Neighborhoods>(Arrays.asList(gson.fromJson(data, Neighborhoods[].class)));
                    complexes.add(0, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomAsyncTask.showSnack(data, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet() {
        // The tag check keeps at most one overlay. Its retry repeats the failed load: the picked
        // neighbourhood's complexes once one is picked, else the full neighbourhood list.
        if (getSupportFragmentManager().findFragmentByTag(TAG_NO_INTERNET) == null) {
            NoInternet noInternet = new NoInternet();
            noInternet.setRunnable(new Runnable() {
                @Override
                public void run() {
                    callService(isComplexes ? "getcomplexbyneighborhoodid&n_id=" + neighbourBtn.getTag()
                            : "getallneighborhoodsandcomplexes");
                }
            });
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, noInternet, TAG_NO_INTERNET).commitAllowingStateLoss();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 1 is rental: it hides the price range, which also keeps priceRange out of the
        // search intent. Position 0 and any other position mean sale.
        switch (tab.getPosition()) {
            case 1:
                priceContainer.setVisibility(View.GONE);
                propertyType = "rental";
                break;
            case 0:
            default:
                priceContainer.setVisibility(View.VISIBLE);
                propertyType = "sale";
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
