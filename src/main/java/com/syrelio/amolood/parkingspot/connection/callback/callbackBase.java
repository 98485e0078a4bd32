/*
 * Serializable response base whose error flag starts true and error_msg starts as generic text,
 * holding those until parsing sets them.
 */
package com.syrelio.amolood.parkingspot.connection.callback;

import java.io.Serializable;

/**
 * Base callback response
 */

public class callbackBase implements Serializable {
    public boolean error = true;
    public String error_msg = "unknown error occurred";
    public String message = null;
}
