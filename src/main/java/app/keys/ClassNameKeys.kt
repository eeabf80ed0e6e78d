@file:JvmName("ClassNameKeysKt")

package app.keys

import app.web.WebResourceUtils

/** The key prefixed with the owner's class name and a dot, e.g. "a.b.C.KEY": unique per screen class. */
fun String.prependClassName(owner: Any): String = WebResourceUtils.prependClassName(this, owner)

@JvmName("prependClassNameOf")
fun prependClassName(key: String, owner: Any): String = WebResourceUtils.prependClassName(key, owner)
