// Stand-in for the ad SDK's com.google.ads.AdRequest: the ad service is not rebuilt here.
package com.google.ads;

public class AdRequest {
}
