package com.intellij.platform.plugins.frontend.split

import java.util.Properties

/** One plugin shipped as a client part and a backend part under two ids. */
class SplitPlugin(val clientCompatibleId: String, val backendCompatibleId: String)

object SplitPlugins {
  private val plugins = Properties().apply {
    SplitPlugins::class.java.getResourceAsStream("split-plugins.properties")!!.use { load(it) }
  }.map { (client, backend) -> SplitPlugin(client as String, backend as String) }

  fun getSplitPlugin(pluginId: String) =
    plugins.find { pluginId == it.clientCompatibleId || pluginId == it.backendCompatibleId }
}
