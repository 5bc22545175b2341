// Stand-in for the host IDE.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlin.coroutines.EmptyCoroutineContext

class ModalityState

/**
 * Drops the modality, unlike the IDE.
 */
fun ModalityState.asContextElement() = EmptyCoroutineContext

val Dispatchers.EDT get() = Dispatchers.Swing
