// Stand-in for an AppLovin MAX ad; the stand-in SDK never has one to give.
package com.applovin.mediation;

public interface MaxAd {
}
