// Stand-in for the Unity Ads SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.unity3d.services.banners.view;

public enum BannerPosition { BOTTOM_CENTER }
