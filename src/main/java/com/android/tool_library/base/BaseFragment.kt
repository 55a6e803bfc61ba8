package com.android.tool_library.base

import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * Fragment base class. It is a LifecycleProvider<FragmentEvent>, so streams can be bound to it.
 */
abstract class BaseFragment : RxFragment() {

    /**
     * Name of the page; the class name unless a subclass gives its own.
     */
    open fun getFragmentName(): String = javaClass.simpleName
}
