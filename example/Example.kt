/*
 * Every argument after the first becomes a plugin model registered in both sides' descriptor maps.
 * Each model is then installed through installPlugin with a backend controller when the first
 * argument is install, or through installOnBothSides otherwise, and main waits for the shared
 * scope's jobs before returning.
 */
import com.intellij.ide.plugins.marketplace.InstallPluginResult
import com.intellij.ide.plugins.newui.*
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.extensions.PluginId
import com.intellij.platform.pluginManager.frontend.BackendUiPluginManagerController
import com.intellij.platform.plugins.frontend.split.ui.pluginManager.CombinedPluginState
import com.intellij.platform.plugins.frontend.split.ui.pluginManager.action.*
import kotlinx.coroutines.*

/** The host's part: args are install or both, then plugin ids that both sides offer. */
fun main(args: Array<String>) {
  val facade = PluginModelFacade { model, controller ->
    println("installed ${model.pluginId.idString} through ${controller.javaClass.simpleName} on ${Thread.currentThread().name}")
    // Always reports a dynamic UI plugin.
    InstallPluginResult(true)
  }
  val models = args.drop(1).map { PluginUiModel(PluginId.getId(it)) }
  for (model in models) {
    DefaultUiPluginManagerController.descriptors[model.pluginId] = model
    BackendUiPluginManagerController.descriptors[model.pluginId] = model
  }
  for (model in models) {
    if (args[0] == "install") installPlugin(model, ModalityState(), BackendUiPluginManagerController(), facade)
    else installOnBothSides(facade, model, ModalityState())
  }
  // Joins only the children present at this moment, so main outlives the installs launched so far.
  runBlocking { CombinedPluginState.getInstance().coroutineScope.coroutineContext.job.children.toList().joinAll() }
}
