/*
 * Keeps one shared record-icon lambda in an object, so every caller gets the same instance.
 */
package dev.fenleto.audit.ui.audio

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dev.fenleto.audit.R

internal object ComposableSingletons {
  /**
   * Draws a 40 dp outlined microphone tinted onPrimary, which suits a primary-coloured background,
   * with the record action string as its accessibility label.
   */
  val recordIcon: @Composable () -> Unit = {
        Icon(
      imageVector = Icons.Outlined.Mic,
      contentDescription = stringResource(R.string.action_record),
      modifier = Modifier.size(40.dp),
      tint = MaterialTheme.colorScheme.onPrimary,
    )
    }
}
