/*
 * Runs one network request off the main thread through JSONHelper. When a map is supplied it sends
 * a POST built from that map; otherwise it calls getWebResponse on the URL. If showProgress is
 * set, a non-cancelable "Loading..." dialog opens in onPreExecute and is dismissed in
 * onPostExecute before the listener is called. A non-null response goes to onRecieveResponse and a
 * null one to onNoInternet. Constructors without an explicit listener cast the Context to
 * AsyncOnTaskCompleteListner, so that Context must implement it. Static showSnack helpers show a
 * message as a Snackbar when possible and as a Toast otherwise.
 */
package com.velnonia.realestate.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonia.realestate.R;
import com.velnonia.realestate.util.JSONHelper;

import java.util.HashMap;

public class CustomAsyncTask extends AsyncTask<Void, Void, String> {
    Context context;
    private AsyncOnTaskCompleteListner<String> callback;
    private HashMap<String, String> map;
    private boolean showProgress;
    ProgressDialog progressDialog;
    String url;

    public CustomAsyncTask(Context context, String url) {
        this(context, url, true);
    }

    public CustomAsyncTask(Context context, String url, boolean showProgress) {
        this.showProgress = showProgress;
        this.context = context;
        // Throws ClassCastException if the context does not implement the listener interface.
        this.callback = (AsyncOnTaskCompleteListner<String>) context;
        this.url = url;
    }

    public CustomAsyncTask(Context context, String url, HashMap<String, String> map, boolean showProgress) {
        this.showProgress = showProgress;
        this.context = context;
        this.map = map;
        this.url = url;
        this.callback = (AsyncOnTaskCompleteListner<String>) context;
    }

    public CustomAsyncTask(Context context, String url, HashMap<String, String> map, AsyncOnTaskCompleteListner callback, boolean showProgress) {
        this.showProgress = showProgress;
        this.context = context;
        this.map = map;
        this.url = url;
        this.callback = callback;
    }


    /**
     * This form never shows progress and leaves map null, so the request always goes through
     * getWebResponse.
     */
    public CustomAsyncTask(String url, AsyncOnTaskCompleteListner callback, Context context) {
        showProgress = false;
        this.context = context;
        this.callback = callback;
        this.url = url;
    }

    public static void showSnack(String message, Context context, int length) {
        // A Snackbar is used only for an Activity that has a coordinatorLayout view; any other
        // context gets a short Toast and the length argument is ignored.
        if (context instanceof Activity && ((Activity) context).findViewById(R.id.coordinatorLayout) != null) {
            Snackbar snackbar = Snackbar
                    .make(((Activity) context).findViewById(R.id.coordinatorLayout), message, length);
            TextView txt = snackbar.getView().findViewById(R.id.snackbar_text);
            txt.setTextColor(Color.WHITE);
            txt.setMaxLines(5);
            snackbar.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The default length is indefinite, so the Snackbar stays until it is dismissed or replaced.
     */
    public static void showSnack(String message, Context context) {
        showSnack(message, context, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }

    @Override
    protected String doInBackground(Void... params) {
        JSONHelper jsonHelper = new JSONHelper(context);
        String result;
        // Only a null map selects getWebResponse; an empty but non-null map still goes through
        // getPostResponse.
        if (map != null)
            result = jsonHelper.getPostResponse(url, map);
        else
            result = jsonHelper.getWebResponse(url);

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The dialog exists only when showProgress was true in onPreExecute, so testing the same
        // flag keeps dismiss from hitting a null dialog.
        if (showProgress) {
            progressDialog.setCancelable(true);
            progressDialog.dismiss();
        }
        // A null result counts as no connection; any non-null string, even an empty one, goes to
        // onRecieveResponse.
        if (s != null) {
            callback.onRecieveResponse(s);
        } else {
            callback.onNoInternet();
        }
    }

}
