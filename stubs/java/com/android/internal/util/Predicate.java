package com.android.internal.util;

/**
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which android-all 15 no longer
 * carries; Fresco 0.9.0 (Fresco.initialize) links against it.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
