// Stand-in for the ad network SDK's Ad type (no ad service here). Only what the app calls.
package com.facebook.ads;

public interface Ad {
}
