/*
 * Classifies one reflected method call by its action code, its preference key and its generic
 * return type. The init block sets returnType first because getActionType and getKeyFromMethod
 * both read it. A Remove or Clear annotation decides the action directly. Otherwise a method with
 * a return value is GET and a method without one is PUT. The key comes from a Key annotation, or
 * from the lowercased method name with its prefix removed when the annotation is missing or blank.
 */
package com.android.tool_library.storage.sp.core

import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale

internal class MethodInfo(method: Method, args: Array<Any?>?) {

    /**
     * Description: Gets  actionType
     */
    val actionType: Int
    /**
     * Description: Gets  the key of preference
     */
    val key: String
    /**
     * Description: Gets  returned value type
     */
    val returnType: Type

    init {
        returnType = method.genericReturnType
        actionType = getActionType(method, args)
        key = getKey(method)
    }

    private fun getActionType(method: Method, args: Array<Any?>?): Int {
        var methodType = UNKNOWN
        // Check the annotaion
        for (annotation in method.annotations) {
            if (annotation is Remove) {
                methodType = REMOVE
                break
            }
            if (annotation is Clear) {
                methodType = CLEAR
                break
            }
        }
        if (methodType == UNKNOWN) {
            // The one-argument limit applies only to methods without Remove or Clear; for example,
            // a call like put(a, b) fails here.
            if (args != null && args.size > 1) {
                throw methodError(
                    method,
                    "${method.name} method has more than one parameter",
                )
            }
            val argument = if (args == null || args.isEmpty()) null else args[0]
            // Check whether it has return value
            val hasReturnType = returnType != Void.TYPE
            // Check whether it has default value
            val haveDefaultValue = method
                .parameterAnnotations
                .flatten()
                .any { it is Default }
            // A call with an argument and a return value is rejected unless some parameter carries
            // Default, so get(@Default fallback) is classed as GET.
            if (argument != null && !haveDefaultValue && hasReturnType) {
                throw methodError(
                    method,
                    "Setter method ${method.name} should not have return value",
                )
            }
            methodType = if (hasReturnType) GET else PUT
        }
        return methodType
    }

    private fun getKey(method: Method): String {
        var keyName = ""
        for (annotation in method.annotations) {
            // If more than one Key annotation is present, the last one wins; a blank value falls
            // through to the key derived from the name.
            if (annotation is Key) {
                keyName = annotation.value.trim()
            }
        }
        if (keyName.isEmpty()) keyName = getKeyFromMethod(method)
        return keyName
    }

    /**
     * Description: Gets  key from methodName
     */
    private fun getKeyFromMethod(method: Method): String {
        // Lowercased the same way in every locale, so getUserName and setUserName both give the
        // key "username".
        val name = method.name.lowercase(Locale.ROOT)

        // isLoggedIn returning a primitive boolean gives "loggedin"; any other is-method matches
        // no prefix and keeps its full lowercased name.
        if (name.startsWith("is") && returnType == Boolean::class.java) {
            return name.substring(2)
        }
        if (name.startsWith("get")) {
            return name.substring(3)
        }
        if (name.startsWith("put")) {
            return name.substring(3)
        }
        if (name.startsWith("set")) {
            return name.substring(3)
        }
        // removeToken gives "token"; a name with none of these prefixes is used as the key
        // unchanged.
        if (name.startsWith("remove")) {
            return name.substring(6)
        }

        return name
    }

    private fun methodError(
        method: Method,
        message: String,
        vararg args: Any?,
    ): RuntimeException {
        var msg = message
        if (args.isNotEmpty()) {
            // Formatting happens only when args are passed, so a message containing % is otherwise
            // left as it is.
            msg = String.format(message, *args)
        }
        val declaringClass = method.declaringClass
        val s =
            declaringClass.simpleName + "." + method.name + ":" + msg
        return IllegalArgumentException(s)
    }
}
