package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: a failure event with its message and codes.
 */
public final class l0_2 {
    public final String message;
    public final int code;
    public final int detail;

    public l0_2(String message, int code, int detail) {
        this.message = message;
        this.code = code;
        this.detail = detail;
    }
}
