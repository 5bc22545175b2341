// Stand-in for the host IDE.
package com.intellij.platform.pluginManager.frontend

import com.intellij.ide.plugins.newui.PluginUiModel
import com.intellij.ide.plugins.newui.UiPluginManagerController
import com.intellij.openapi.extensions.PluginId

class BackendUiPluginManagerController : UiPluginManagerController {
  /**
   * Reads a static map, not the backend.
   */
  override fun loadDescriptorById(id: PluginId) = descriptors[id]

  companion object {
    val descriptors = HashMap<PluginId, PluginUiModel>()
  }
}
