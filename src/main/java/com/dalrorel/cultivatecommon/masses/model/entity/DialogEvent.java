/*
 * Event holding either a title or a progress value; building it with one leaves the other null or
 * 0, and neither can change afterwards.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

public class DialogEvent {

    private String title;
    private int progress;



    public DialogEvent(String title) {
        this.title = title;

    }
    public DialogEvent(int progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }
    public int getProgress(){
        return progress;
    }
}
