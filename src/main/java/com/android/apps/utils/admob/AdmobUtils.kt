/*
 * Keeps one interstitial ad, reloaded after each close and shown on demand with a close callback,
 * and wraps the loading of a native ad in an Observable. Until prepareAd has run, isLoaded reports
 * false and showAd does nothing.
 */
package com.android.apps.utils.admob

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.Observable

object AdmobUtils {

    private var interstitialAd: InterstitialAd? = null

    /**
     * Replaced on every showAd call; the listener calls the latest one when the ad closes.
     */
    private var onClosed: () -> Unit = {}

    fun prepareAd(context: Context, adUnitId: String) {
        interstitialAd = InterstitialAd(context).apply {
            setAdUnitId(adUnitId)
            setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    onClosed()
                    // The next interstitial is loaded as soon as this one is gone.
                    loadAd(AdRequest.Builder().build())
                }
            })
            loadAd(AdRequest.Builder().build())
        }
    }

    fun isLoaded() = interstitialAd?.isLoaded() == true

    fun showAd(onClosed: () -> Unit) {
        this.onClosed = onClosed
        interstitialAd?.show()
    }

    /**
     * Emits the loaded native ad and completes, or fails when no ad is served.
     */
    fun rxLoadNativeAdvance(context: Context, adUnitId: String): Observable<UnifiedNativeAd> =
        Observable.create { emitter ->
            AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd { ad ->
                    emitter.onNext(ad)
                    // Completes right after the first ad, so at most one ad is emitted.
                    emitter.onComplete()
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        // tryOnError drops the error instead of raising it as undeliverable when
                        // the subscriber has already gone.
                        emitter.tryOnError(IllegalStateException("Native ad failed to load: $errorCode"))
                    }
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        }
}
