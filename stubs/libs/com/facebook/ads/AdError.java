// Stand-in for Facebook Audience Network (not served): the error handed to onError.
package com.facebook.ads;

/**
 * Empty here; the real AdError carries an error code and message.
 */
public class AdError {
}
