// Stand-in for the Unity Ads SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
