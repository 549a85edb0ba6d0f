package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: a receiver of a task's failure (j) or result (a).
 */
public interface y81 {
    void j(Throwable exception);

    void a(Object result);
}
