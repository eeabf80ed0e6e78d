@file:JvmName("GuideTypes")

package app.guides

import model.GuideType

/** The guide type whose slug is name, or null for an unknown or missing slug. */
fun GuideType.Companion.fromWireName(name: String?): GuideType? =
    GuideType.entries.firstOrNull { it.name.lowercase() == name }
