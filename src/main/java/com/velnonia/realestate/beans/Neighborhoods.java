/*
 * Plain id and title pair with setters, so it can be filled by a parser or built by hand; both
 * stay null until set.
 */
package com.velnonia.realestate.beans;

/**
 * A neighbourhood or a complex, as listed by the search form's dialogs.
 */
public class Neighborhoods {

    private String id;

    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
