// Stand-in for the host IDE.
package com.intellij.ide.plugins.newui

import com.intellij.ide.plugins.marketplace.InstallPluginResult
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.extensions.PluginId

class PluginUiModel(val pluginId: PluginId)

/** A side's controller: it offers the descriptors that the host puts in. */
interface UiPluginManagerController {
  fun loadDescriptorById(id: PluginId): PluginUiModel?
}

object DefaultUiPluginManagerController : UiPluginManagerController {
  val descriptors = HashMap<PluginId, PluginUiModel>()
  override fun loadDescriptorById(id: PluginId) = descriptors[id]
}

class PluginModelFacade(private val install: (PluginUiModel, UiPluginManagerController) -> InstallPluginResult?) {
  /**
   * Just runs the lambda, ignoring component, updateModel and modalityState; the IDE's facade
   * installs.
   */
  fun installOrUpdatePlugin(component: Any?, model: PluginUiModel, updateModel: PluginUiModel?,
    modalityState: ModalityState, controller: UiPluginManagerController) = install(model, controller)
}
