// Stand-in for the Facebook Audience Network SDK's Ad: a plain ad stand-in that never loads an ad.
package com.facebook.ads;

public interface Ad {
}
