/*
 * Serializable base object holding one int type tag, recy_type, with a plain getter and setter.
 */
package com.fentenix.search.base;

import java.io.Serializable;

public class BaseAdapterBean implements Serializable {
    private int recy_type;

    public int getRecy_type() {
        return recy_type;
    }
    public void setRecy_type(int recy_type) {
        this.recy_type = recy_type;
    }
}
