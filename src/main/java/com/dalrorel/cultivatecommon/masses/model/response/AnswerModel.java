/*
 * Pairs a question ID with the chosen option text, and PostExamAnswerRequest holds a list of these
 * as the submitted answers.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

public  class AnswerModel  implements Serializable {
    /**
     * These fields have no access modifier, so classes in this package can read or write them
     * without going through the accessors.
     */
    String ID;
    String Optional;
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String optional) {
        Optional = optional;
    }
}
