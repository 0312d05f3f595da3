/*
 * Event with a title plus either an int index or any data object; the constructor used decides
 * which, and the unset one stays 0 or null.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

public class MyEvent {

    private String title;
    private int index;
    private Object data;

    public MyEvent(String title) {
        this.title = title;

    }
    public MyEvent(String title, int index) {
        this.title = title;
        this.index = index;

    }
    public MyEvent(String title, Object data) {
        this.title = title;
        this.data = data;

    }

    public String getTitle() {
        return title;
    }

    public int getIndex(){
        return index;
    }

    /**
     * Returned as Object; receivers must cast it to the type the sender used.
     */
    public Object getData(){
        return  data;
    }
}
