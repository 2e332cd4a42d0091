/*
 * Shows the notification list from the view model as floating cards near the bottom of the screen.
 * Only the last three entries are drawn as cards, and a "+N" pill above them counts the rest. Each
 * card's close button, or its action button after the action runs, calls the view model's dismiss
 * with that notification's id, which is expected to remove it from the list. The card's
 * background, icon and accent tint come from severityStyle. INFO takes theme colors, while the
 * other severities use fixed colors.
 */
package dev.fenleto.audit.ui.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import dev.fenleto.audit.core.notifications.Notification
import dev.fenleto.audit.core.notifications.Severity

/**
 * Global non-blocking notification host. Mount once at app root.
 * Anchored at the bottom of the screen with a single-level stack of floating cards.
 *
 * Only the most recent ≤3 cards render; items 4+ collapse into a "+N" pill placed above
 * the visible cards. A card is dismissed via its close button or after its action runs.
 */
@Composable
fun NotificationHost(
    viewModel: NotificationHostViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the host each time the view model publishes a new list, so added
    // or dismissed items show up without extra wiring.
    val items by viewModel.items.collectAsState()
    // With an empty list nothing is composed, so the full-size Box below only exists while at
    // least one card is showing.
    if (items.isEmpty()) return

    // The insets padding is applied before the fixed padding, so the bottom gap is the navigation
    // bar height plus 88dp, which lifts the stack above that space.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(start = 16.dp, end = 16.dp, bottom = 88.dp, top = 12.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Collapse-to-pill: when > 3 items, show "+N" pill above the visible stack.
            val overflow = (items.size - 3).coerceAtLeast(0)
            // For example, with 5 items overflow is 5 - 3 = 2, so "+2 más" is drawn, followed by
            // the last 3 cards. With 2 items overflow is coerced to 0 and no pill appears.
            if (overflow > 0) {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                    tonalElevation = 1.dp,
                ) {
                    Text(
                        text = "+$overflow más",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // takeLast keeps the final three entries in list order, so the list's last item is the
            // bottom card, closest to the screen edge.
            items.takeLast(3).forEach { n ->
                AnimatedVisibility(
                    visible = true,
                    enter = slideInVertically { it } + fadeIn(),
                    exit = slideOutVertically { it } + fadeOut(),
                ) {
                    // The lambda captures this item's id, so the close or action button removes
                    // only this card and not whichever card sits in that slot later.
                    NotificationCard(
                        notification = n,
                        onDismiss = { viewModel.dismiss(n.id) },
                    )
                }
            }
        }
    }
}

@Composable
private fun NotificationCard(notification: Notification, onDismiss: () -> Unit) {
    // The Triple unpacks as background, icon, and the tint used for both the icon and the action
    // label.
    val (bg, icon, tint) = severityStyle(notification.severity)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = bg,
        tonalElevation = 4.dp,
        shadowElevation = 6.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(20.dp))
            Spacer(Modifier.size(10.dp))
            // weight(1f) gives the text column all the width left after the icon and spacer, which
            // keeps the close button pinned to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                // INFO sits on the theme surface, so it uses theme tokens; the other
                // severities sit on fixed pastel backgrounds and use fixed dark ink.
                val titleColor = if (notification.severity == Severity.INFO) {
                    MaterialTheme.colorScheme.onSurface
                } else {
                    Color(0xFF0F172A)
                }
                val messageColor = if (notification.severity == Severity.INFO) {
                    MaterialTheme.colorScheme.onSurfaceVariant
                } else {
                    Color(0xFF334155)
                }
                Text(
                    notification.title,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = titleColor,
                )
                // A null message draws no second line, so a card can consist of just a title.
                notification.message?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.bodySmall,
                        color = messageColor,
                    )
                }
                // The action's own onClick runs first and then the card is dismissed. A
                // notification without an action gets no button.
                notification.action?.let { action ->
                    TextButton(
                        onClick = {
                            action.onClick()
                            onDismiss()
                        },
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    ) { Text(action.label, color = tint) }
                }
            }
            // The close button calls the same dismiss path as finishing an action.
            IconButton(onClick = onDismiss, modifier = Modifier.size(28.dp)) {
                Icon(
                    Icons.Outlined.Close,
                    contentDescription = "Cerrar notificación",
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}

@Composable
private fun severityStyle(s: Severity): Triple<Color, ImageVector, Color> = when (s) {
    // INFO uses theme tokens so its card follows the active color scheme. Because this when is an
    // expression, it must cover every Severity value, so adding a severity needs a new branch
    // here.
    Severity.INFO -> Triple(MaterialTheme.colorScheme.surface, Icons.Outlined.Info, MaterialTheme.colorScheme.primary)
    // SUCCESS / WARNING / ERROR use fixed pastel backgrounds with a matching darker tint
    // for the icon and action.
    Severity.SUCCESS -> Triple(Color(0xFFD1F1E7), Icons.Outlined.CheckCircle, Color(0xFF0E7C66))
    Severity.WARNING -> Triple(Color(0xFFFEF3C7), Icons.Outlined.Warning, Color(0xFFB45309))
    Severity.ERROR -> Triple(Color(0xFFFEE2E2), Icons.Outlined.Error, Color(0xFFB91C1C))
}
