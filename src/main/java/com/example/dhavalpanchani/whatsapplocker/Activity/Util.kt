/*
 * Loads Facebook Audience Network ads, taking placement IDs from string resources. bannerAds adds
 * a 50-dp-high banner to the caller's layout and starts its load. interstitialAds builds an
 * interstitial whose listener logs each callback and shows the ad from onAdLoaded, so the caller
 * only starts the load and display follows on its own.
 */
package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import android.util.Log
import android.widget.RelativeLayout

import com.example.dhavalpanchani.whatsapplocker.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

object Util {
    fun bannerAds(activity: Activity,layout:RelativeLayout){
        val bannerAd = AdView(activity, activity.resources.getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50)
        // The view joins the layout before loading, so the banner appears in place once content
        // arrives.
        layout.addView(bannerAd)
        bannerAd.loadAd()
    }
    fun interstitialAds(activity: Activity){
        val interstitialAd = InterstitialAd(activity,activity.resources.getString(R.string.facebook_interstitialAds))
        interstitialAd.setAdListener(object :InterstitialAdListener{
            override fun onAdClicked(ad: Ad) {
                Log.d("Constraints", "Interstitial ad clicked!");
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Constraints", "Interstitial ad impression logged!");
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                Log.e("Constraints", "onInterstitialDisplayed: ")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e("Constraints", "onInterstitialDismissed: ")
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.e("Constraints", "onError: "+adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                Log.d("Constraints", "Interstitial ad is loaded and ready to be displayed!");
                // Showing from the load callback means an interstitial is displayed only after a
                // successful load; on failure onError just logs.
                interstitialAd.show()
            }

        })
        interstitialAd.loadAd()
    }
}
