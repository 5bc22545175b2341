// Stand-in for the host IDE.
package com.intellij.ide.plugins.marketplace

class InstallPluginResult(val dynamicUiPlugin: Boolean)
