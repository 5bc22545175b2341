/*
 * Checks which sides install a plugin and in what order. Each case runs an install with a facade
 * that logs the plugin id and side, joins the shared scope's jobs, and then compares the log.
 */
package com.intellij.platform.plugins.frontend.split.ui.pluginManager.action

import com.intellij.ide.plugins.marketplace.InstallPluginResult
import com.intellij.ide.plugins.newui.*
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.extensions.PluginId
import com.intellij.platform.pluginManager.frontend.BackendUiPluginManagerController
import com.intellij.platform.plugins.frontend.split.ui.pluginManager.CombinedPluginState
import javax.swing.SwingUtilities
import kotlinx.coroutines.*
import kotlin.test.*

class InstallPluginActionTest {
  // Only the backend's static map gets demo.backend, which the demo.client case loads as its
  // backend counterpart.
  init {
    BackendUiPluginManagerController.descriptors[PluginId.getId("demo.backend")] = PluginUiModel(PluginId.getId("demo.backend"))
  }

  private fun installs(id: String, dynamic: Boolean?, controller: UiPluginManagerController? = null): String {
    val model = PluginUiModel(PluginId.getId(id))
    val log = mutableListOf<String>()
    val facade = PluginModelFacade { installed, by ->
      val side = if (by is BackendUiPluginManagerController) " backend" else " frontend"
      // Entries are logged only on the event dispatch thread, so an install that runs on another
      // thread drops out of the result.
      if (SwingUtilities.isEventDispatchThread()) log += installed.pluginId.idString + side
      // A null dynamic gives a null result, while true or false is wrapped into
      // InstallPluginResult.
      dynamic?.let(::InstallPluginResult)
    }
    if (controller == null) installOnBothSides(facade, model, ModalityState())
    else installPlugin(model, ModalityState(), controller, facade)
    // Waits for the jobs the install launched in the shared scope before the log is read.
    runBlocking { CombinedPluginState.getInstance().coroutineScope.coroutineContext.job.children.toList().joinAll() }
    return log.joinToString()
  }

  @Test
  fun `backend's dynamic UI plugin installs on both`() {
    assertEquals("other backend, other frontend", installs("other", true, BackendUiPluginManagerController()))
  }

  @Test
  fun `null result or frontend installs once`() {
    assertEquals("other backend", installs("other", null, BackendUiPluginManagerController()))
    assertEquals("other frontend", installs("other", true, DefaultUiPluginManagerController))
  }

  @Test
  fun `selected client goes first, backend loads its descriptor`() {
    assertEquals("demo.client frontend, demo.backend backend", installs("demo.client", true))
  }

  @Test
  fun `no result stops, missing descriptor skips, unsplit installs on both`() {
    assertEquals("demo.client frontend", installs("demo.client", null))
    assertEquals("demo.backend backend", installs("demo.backend", true))
    assertEquals("other backend, other frontend", installs("other", true))
  }
}
