// Stand-in for Facebook Audience Network (not served): an ad as its listeners see it.
package com.facebook.ads;

/**
 * No methods here; the real Ad interface declares destroy().
 */
public interface Ad {
}
