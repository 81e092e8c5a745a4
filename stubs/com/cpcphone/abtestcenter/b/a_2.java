// Stand-in for the A/B-test centre client's exception.
package com.cpcphone.abtestcenter.b;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
