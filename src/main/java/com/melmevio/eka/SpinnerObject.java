package com.melmevio.eka;

/**
 * One choice of a spinner: the id sent to the service and the text shown.
 */
public class SpinnerObject {
    private int id;
    private String value;

    public SpinnerObject(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
