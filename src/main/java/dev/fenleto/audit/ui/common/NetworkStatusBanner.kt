/*
 * Shows an offline notice that slides in whenever the connectivity flow reports false. The
 * composable collects NetworkBannerViewModel.online as Compose state and uses it to drive an
 * AnimatedVisibility around a full-width themed text strip.
 */
package dev.fenleto.audit.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * "Sin conexión" banner that slides in while the device is offline.
 * Until the first value arrives the device is assumed to be online.
 */
@Composable
fun NetworkStatusBanner(viewModel: NetworkBannerViewModel = hiltViewModel()) {
    // Starting at true keeps the banner collapsed on first composition, so no offline strip
    // flashes before the monitor emits.
    val online by viewModel.online.collectAsState(initial = true)
    // The strip shows only while online is false, and the vertical expand and shrink animate its
    // height, so content below moves with it.
    AnimatedVisibility(
        visible = !online,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        // The text uses the matching on-container color so it stays readable against this
        // background.
        Surface(color = MaterialTheme.colorScheme.tertiaryContainer) {
            Text(
                text = "Sin conexión — las cargas se guardan en este dispositivo " +
                    "y se enviarán al volver a estar en línea.",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
}
