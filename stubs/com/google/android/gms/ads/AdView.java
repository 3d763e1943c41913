package com.google.android.gms.ads;

/**
 * Stand-in for Play services' banner view: only the type, which MainActivity declares and never
 * creates.
 */
public class AdView {
}
