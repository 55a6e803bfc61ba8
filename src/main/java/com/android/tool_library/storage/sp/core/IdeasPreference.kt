/*
 * Turns a preference interface into a working object backed by one SharedPreferences file. create
 * opens the file once and returns a proxy whose handler keeps it, so each later call on that
 * object reads or writes the same file. Every call then goes to invoke, which asks MethodInfo for
 * the key, the kind of action and the return type, and runs the matching SharedPreferences read or
 * edit. Writes are queued with apply, so they show in memory at once and reach disk later.
 */
package com.android.tool_library.storage.sp.core

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Implements a preference interface with a dynamic proxy over SharedPreferences.
 *
 * The file is "<@SpName value>_<uuid>". Each method is read by [MethodInfo]: getters return the
 * stored value, else their @Default argument, else "" / 0 / false; putters store their argument;
 * @Remove methods remove the key and @Clear methods empty the file. Supported value types:
 * String, Int, Long, Float and Boolean.
 */
class IdeasPreference {

    fun <T> create(context: Context, clazz: Class<T>, uuid: String): T {
        // With @SpName("user") and uuid "42" the file is "user_42"; without the annotation an
        // interface UserPrefs gives "UserPrefs_42".
        val spName = clazz.getAnnotation(SpName::class.java)?.value ?: clazz.simpleName
        val sp = context.getSharedPreferences("${spName}_$uuid", Context.MODE_PRIVATE)
        val proxy = Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
            invoke(sp, method, args)
        }
        @Suppress("UNCHECKED_CAST")
        return proxy as T
    }

    private fun invoke(sp: SharedPreferences, method: Method, args: Array<Any?>?): Any? {
        val info = MethodInfo(method, args)
        val key = info.key
        return when (info.actionType) {
            GET -> {
                // A getter's first argument serves as its default; a getter with no arguments, or
                // a null one, falls back to the type's zero value, e.g. an Int getter on a missing
                // key returns 0.
                val default = args?.firstOrNull()
                when (info.returnType) {
                    String::class.java -> sp.getString(key, default as String? ?: "")
                    Int::class.javaPrimitiveType, Int::class.javaObjectType -> sp.getInt(key, default as Int? ?: 0)
                    Long::class.javaPrimitiveType, Long::class.javaObjectType -> sp.getLong(key, default as Long? ?: 0L)
                    Float::class.javaPrimitiveType, Float::class.javaObjectType -> sp.getFloat(key, default as Float? ?: 0f)
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> sp.getBoolean(key, default as Boolean? ?: false)
                    else -> throw IllegalArgumentException("${method.name}: unsupported type ${info.returnType}")
                }
            }
            PUT -> {
                val value = args?.firstOrNull()
                val editor = sp.edit()
                // The declared parameter type picks the putter, not the runtime class of the
                // argument.
                when (method.parameterTypes.firstOrNull()) {
                    String::class.java -> editor.putString(key, value as String?)
                    Int::class.javaPrimitiveType, Int::class.javaObjectType -> editor.putInt(key, value as Int)
                    Long::class.javaPrimitiveType, Long::class.javaObjectType -> editor.putLong(key, value as Long)
                    Float::class.javaPrimitiveType, Float::class.javaObjectType -> editor.putFloat(key, value as Float)
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> editor.putBoolean(key, value as Boolean)
                    else -> throw IllegalArgumentException("${method.name}: unsupported type ${value?.javaClass}")
                }
                // apply updates the in-memory map before returning, so a getter called right after
                // sees the new value.
                editor.apply()
                null
            }
            REMOVE -> {
                sp.edit().remove(key).apply()
                null
            }
            // CLEAR
            else -> {
                // Any action that is not GET, PUT or REMOVE empties the whole file.
                sp.edit().clear().apply()
                null
            }
        }
    }
}
