/*
 * Holds one shared countdown whose remaining time lives in a BehaviorSubject, so each new observer
 * gets the latest value at once. startTimer cancels any running countdown and then reads the
 * elapsed-realtime clock once a second on the main thread; stopTimer disposes it and publishes 0.
 */
package com.android.apps.utils.timer

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Sleep timer: counts down on the main thread and emits the remaining milliseconds (0 when idle).
 */
class TimerHelper private constructor() {

    private val remaining = BehaviorSubject.createDefault(0L)

    private var disposable: Disposable? = null

    fun startTimer(millis: Int, onFinish: () -> Unit) {
        // Disposing the earlier countdown first keeps its onFinish from running after a restart.
        stopTimer()
        val end = SystemClock.elapsedRealtime() + millis
        // The interval starts at 0, so the first value comes at once: millis 3000 gives about
        // 3000, 2000, 1000, then 0, which takeUntil still emits before completing and running
        // onFinish.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .map { maxOf(0L, end - SystemClock.elapsedRealtime()) }
            .takeUntil { it == 0L }
            .subscribe({ remaining.onNext(it) }, { it.printStackTrace() }, onFinish)
    }

    fun stopTimer() {
        disposable?.dispose()
        remaining.onNext(0L)
    }

    fun getTimerObserver(): Observable<Long> = remaining

    companion object {
        private val helper by lazy { TimerHelper() }

        fun instance() = helper
    }
}
