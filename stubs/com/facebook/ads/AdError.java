// Stand-in for the Facebook Audience Network SDK's AdError: only carries a message (the stand-in ads never fail).
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
