/*
 * Extension functions that subscribe an Observable with lambdas and return the Disposable so
 * callers can cancel.
 */
package com.android.tool_library.network.http

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Supplying an empty error handler keeps errors from reaching RxJava's global handler.
 */
fun<T> Observable<T>.httpLoad(onNext: (t: T) -> Unit): Disposable{
    return this.subscribe({
        onNext.invoke(it)
    }, {
        // errors are ignored
    }, {})
}

fun<T> Observable<T>.httpLoad(onNext: (t: T) -> Unit, onError: (e: Throwable?) -> Unit): Disposable{
    return this.subscribe({
        onNext.invoke(it)
    }, {
        onError.invoke(it)
    }, {})
}

/**
 * Only this overload forwards completion; the others pass an empty one.
 */
fun<T> Observable<T>.httpLoad(onNext: (t: T) -> Unit, onError: (e: Throwable?) -> Unit, onComplete: () -> Unit): Disposable{
    return this.subscribe({
        onNext.invoke(it)
    }, {
        onError.invoke(it)
    }, {
        onComplete.invoke()
    })
}
