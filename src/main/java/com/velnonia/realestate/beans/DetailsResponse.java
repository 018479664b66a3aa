/*
 * Only a reflective parser can fill data, since there is no setter; getData returns it as parsed.
 */
package com.velnonia.realestate.beans;

/**
 * A server reply whose "data" holds one T.
 */
public class DetailsResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
