/*
 * Receives either a finished request's result or a no-internet notice.
 */
package com.velnonia.realestate.async;

public interface AsyncOnTaskCompleteListner<T> {

    void onRecieveResponse(T result);

    void onNoInternet();

}
