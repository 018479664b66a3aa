/*
 * Base activity for screens that load one URL through CustomAsyncTask and receive the result as
 * type T. onCreate obtains CommonPref and ContactHelper through getInstance and starts
 * RegistrationService while no device token is stored. Subclasses supply getUrl and use call() to
 * load. A no-internet callback shows a single NoInternet overlay whose retry calls call() again,
 * and the base onRecieveResponse removes that overlay, so overrides should call super.
 */
package com.velnonia.realestate.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.velnonia.realestate.async.AsyncOnTaskCompleteListner;
import com.velnonia.realestate.async.CustomAsyncTask;
import com.velnonia.realestate.fcm.RegistrationService;
import com.velnonia.realestate.fragments.NoInternet;
import com.velnonia.realestate.util.CommonPref;
import com.velnonia.realestate.util.ContactHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseScreen<T> extends AppCompatActivity implements AsyncOnTaskCompleteListner<T> {
    protected static final String TAG_NO_INTERNET = "tagNoInternet";
    public ContactHelper mContactHelper;
    protected CommonPref mCommonPref;
    /**
     * Passed to each task as the show-progress flag. Subclasses can clear it, as LoginScreen does
     * after its first response.
     */
    protected boolean isShowProgress = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonPref = CommonPref.getInstance(this);
        mContactHelper = ContactHelper.getInstance(this);
        // An empty device token starts RegistrationService. This check runs in every subclass's
        // onCreate for as long as the token stays empty.
        if (mContactHelper.getDeviceToken().isEmpty()) {
            Intent intent = new Intent(this, RegistrationService.class);
            startService(intent);
        }
    }

    /**
     * Overridable so a subclass can send parameters, as LoginScreen does. The retry set in
     * onNoInternet calls whichever override is in place.
     */
    protected void call() {
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(this, getUrl(), isShowProgress);
        customAsyncTask.execute();
    }

    public abstract String getUrl();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy's wrapper before the activity uses it, so every
        // subclass gets it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onRecieveResponse(T result) {
        Fragment noInternet = getSupportFragmentManager().findFragmentByTag(TAG_NO_INTERNET);
        if (noInternet != null)
            getSupportFragmentManager().beginTransaction().remove(noInternet).commitAllowingStateLoss();
    }

    @Override
    public void onNoInternet() {
        // The tag check keeps at most one overlay when several failures arrive.
        if (getSupportFragmentManager().findFragmentByTag(TAG_NO_INTERNET) == null) {
            NoInternet noInternet = new NoInternet();

            noInternet.setRunnable(new Runnable() {
                @Override
                public void run() {
                    call();
                }
            });
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, noInternet, TAG_NO_INTERNET).commitAllowingStateLoss();
        }
    }
}
