/*
 * Event carrying either a refresh flag or a list position; each constructor sets one, and the
 * other keeps its default of false or 0.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

public class DataEnvent {
       private boolean isRefesh = false;
    /**
     * Public, so it can be written directly as well as through setPosition.
     */
    public  int position;

    public DataEnvent() {

    }
    public DataEnvent(int position) {

        this.position = position;
    }
    public DataEnvent(boolean isRefesh) {
        this.isRefesh = isRefesh;
    }

    public boolean isRefesh() {
        return isRefesh;
    }

    public void setRefesh(boolean refesh) {
        isRefesh = refesh;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
