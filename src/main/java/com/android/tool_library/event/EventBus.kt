package com.android.tool_library.event

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * App-wide event bus on RxJava. Events go to everyone subscribed at publish time.
 */
object EventBus {

    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    /**
     * Events whose runtime type is [clazz] or a subclass of it.
     */
    @JvmStatic
    fun <T : Any> getFlowable(clazz: Class<T>): Flowable<T> {
        return bus.ofType(clazz).onBackpressureBuffer()
    }

    /**
     * Safe to call from any thread.
     */
    @JvmStatic
    fun publishEvent(event: Any) {
        bus.onNext(event)
    }
}
