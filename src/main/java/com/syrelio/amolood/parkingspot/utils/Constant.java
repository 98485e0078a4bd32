/*
 * A single app-wide boolean flag, fixed at false.
 */
package com.syrelio.amolood.parkingspot.utils;

public class Constant {
    public static final boolean IS_DEMO = false;
}
