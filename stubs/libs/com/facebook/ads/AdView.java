// Stand-in for Facebook Audience Network (not served): the banner type the launcher declares.
package com.facebook.ads;

/**
 * Not a View here; the real AdView is an Android view.
 */
public class AdView {
}
