/*
 * Stand-in for Google Play services base, which is not served here.
 */
package com.google.android.gms.common;

/**
 * Carries nothing, unlike the real class with its error code.
 */
public class ConnectionResult {
}
