/*
 * Holds one process-wide coroutine scope whose SupervisorJob keeps a failed child from cancelling
 * the others.
 */
package com.intellij.platform.plugins.frontend.split.ui.pluginManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class CombinedPluginState {
  val coroutineScope = CoroutineScope(SupervisorJob())

  companion object {
    private val instance = CombinedPluginState()
    fun getInstance() = instance
  }
}
