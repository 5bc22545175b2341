/*
 * Starts plugin installs from the plugin manager UI on the shared coroutine scope of
 * CombinedPluginState, on the EDT under the caller's modality. installPlugin installs through the
 * given controller, then repeats the install locally for a dynamic UI plugin installed through the
 * backend controller. installOnBothSides installs a split plugin's client and backend variants,
 * taking first the side whose id matches the chosen model. The helpers resolve the model for each
 * variant and return null to stop the sequence.
 */
package com.intellij.platform.plugins.frontend.split.ui.pluginManager.action

import com.intellij.ide.plugins.marketplace.InstallPluginResult
import com.intellij.ide.plugins.newui.DefaultUiPluginManagerController
import com.intellij.ide.plugins.newui.PluginModelFacade
import com.intellij.ide.plugins.newui.PluginUiModel
import com.intellij.ide.plugins.newui.UiPluginManagerController
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.extensions.PluginId
import com.intellij.platform.pluginManager.frontend.BackendUiPluginManagerController
import com.intellij.platform.plugins.frontend.split.SplitPlugins
import com.intellij.platform.plugins.frontend.split.ui.pluginManager.CombinedPluginState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun installPlugin(modelToInstall: PluginUiModel,
                  modalityState: ModalityState,
                  controller: UiPluginManagerController,
                  facade: PluginModelFacade) {
  val coroutineScope = CombinedPluginState.getInstance().coroutineScope
  coroutineScope.launch(Dispatchers.EDT + modalityState.asContextElement()) {
    val result = facade.installOrUpdatePlugin(null, modelToInstall, null, modalityState, controller)
    // A null result makes this comparison false, so nothing is repeated; otherwise the same model
    // is installed again through the local controller.
    if (result?.dynamicUiPlugin == true && controller is BackendUiPluginManagerController) {
      facade.installOrUpdatePlugin(null, modelToInstall, null, modalityState, DefaultUiPluginManagerController)
    }
  }
}

fun installOnBothSides(pluginModelFacade: PluginModelFacade, pluginToInstallModel: PluginUiModel, modalityState: ModalityState) {
  val splitPlugin = SplitPlugins.getSplitPlugin(pluginToInstallModel.pluginId.idString)
  val coroutineScope = CombinedPluginState.getInstance().coroutineScope
  coroutineScope.launch(Dispatchers.EDT + modalityState.asContextElement()) {
    // With no split plugin, clientCompatibleId is null and never equals an id, so the else branch
    // runs, and both calls receive a null id and reuse the given model: backend install, then
    // local.
    if (pluginToInstallModel.pluginId.idString == splitPlugin?.clientCompatibleId) {
      // A null result, either from an unloadable model or from the install itself, ends the
      // coroutine before the other side is installed.
      loadModelAndInstall(splitPlugin?.clientCompatibleId, pluginToInstallModel, DefaultUiPluginManagerController, pluginModelFacade, modalityState) ?: return@launch
      loadModelAndInstall(splitPlugin?.backendCompatibleId, pluginToInstallModel, BackendUiPluginManagerController(), pluginModelFacade, modalityState)
    }
    else {
      loadModelAndInstall(splitPlugin?.backendCompatibleId, pluginToInstallModel, BackendUiPluginManagerController(), pluginModelFacade, modalityState) ?: return@launch
      loadModelAndInstall(splitPlugin?.clientCompatibleId, pluginToInstallModel, DefaultUiPluginManagerController, pluginModelFacade, modalityState)
    }
  }
}

private suspend fun loadModelAndInstall(splitPluginId: String?, pluginToInstallModel: PluginUiModel, controller: UiPluginManagerController, pluginModelFacade: PluginModelFacade, modalityState: ModalityState): InstallPluginResult? {
  val model = getOrLoadModel(splitPluginId, pluginToInstallModel, controller) ?: return null
  return pluginModelFacade.installOrUpdatePlugin(null, model, null, modalityState, controller)
}

private suspend fun getOrLoadModel(pluginId: String?, pluginToInstallModel: PluginUiModel, controller: UiPluginManagerController): PluginUiModel? {
  // A null id, or an id equal to the model's own, reuses the given model; any other id is resolved
  // through the controller off the EDT, and may come back null.
  if (pluginId != null && pluginId != pluginToInstallModel.pluginId.idString) {
    return withContext(Dispatchers.IO) { controller.loadDescriptorById(PluginId.getId(pluginId)) }
  }
  else {
    return pluginToInstallModel
  }
}
