package com.telnerix.par.searchview.prediction;

/**
 * One suggestion: the text shown in its row and the value it stands for.
 */
public class Prediction {
    public final String displayString;
    public final String value;

    public Prediction(String displayString, String value) {
        this.displayString = displayString;
        this.value = value;
    }
}
