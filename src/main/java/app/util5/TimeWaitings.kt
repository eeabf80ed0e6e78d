@file:JvmName("TimeWaitingsKt")

package app.util5

import app.core.InfrastructureManagers
import app.task.ManagedResource

/** The time waiting of the infrastructure, in the extension form the view models bind to. */
fun InfrastructureManagers.makeTimeWaiting(): ManagedResource = QueryLocator.makeTimeWaiting(this)
