/*
 * Shows one chat: a message list that follows the newest entry, a progress bar while a reply is
 * pending, a dismissible error strip and a text field with a send button. The screen redraws from
 * each state value the view model emits and never edits messages itself. Sending hands the text to
 * the view model and clears the field at once, so what appears next comes back only through state.
 * MessageBubble draws each entry, placing the user's on the end side.
 */
package dev.fenleto.audit.ui.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import dev.fenleto.audit.data.remote.dto.ChatMessageDto
import dev.fenleto.audit.ui.common.BackButton

/**
 * Chat with the assistant, from home or from an audit (the view model reads the audit id from the
 * route). The input is kept here; send, sending state and errors come from the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AssistantChatScreen(
    onBack: () -> Unit,
    viewModel: AssistantViewModel = hiltViewModel(),
) {
    // Each new state value recomposes the screen.
    val state by viewModel.state.collectAsState()
    // rememberSaveable keeps a half-typed question across configuration changes such as rotation.
    var input by rememberSaveable { mutableStateOf("") }
    // Held here so the effect below scrolls the same list the LazyColumn shows.
    val listState = rememberLazyListState()

    // Keeps the newest message in view.
    LaunchedEffect(state.messages.size) {
        // Keyed on the count, so it runs when a message is added, not when a message's content
        // changes; the guard avoids scrolling to index -1 on an empty list.
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.size - 1)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Asistente")
                        // The subtitle appears only when the view model has an audit id.
                        viewModel.auditId?.let {
                            Text(
                                "Auditoría #$it",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                },
                navigationIcon = { BackButton(onBack) },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding(),
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // The hint is drawn under the empty LazyColumn in the same Box, so it shows until
                // the first message arrives.
                if (state.messages.isEmpty()) {
                    Text(
                        text = "Pregunta lo que necesites sobre tus auditorías.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp),
                    )
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Items carry no key, so Compose tracks them by position; the index is
                    // ignored.
                    itemsIndexed(state.messages) { _, message -> MessageBubble(message) }
                }
            }
            // Shows while a reply is pending; the send button is disabled for the same time.
            if (state.sending) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            state.error?.let { error ->
                Surface(color = MaterialTheme.colorScheme.errorContainer) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            // "rate_limited" marks a reply that came back rate limited.
                            text = if (error == "rate_limited") {
                                "Límite de consultas alcanzado. Espera un momento."
                            } else {
                                // Any other error string is shown as the view model gives it.
                                error
                            },
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.weight(1f),
                        )
                        // The strip goes away only when the view model clears its error; it is not
                        // hidden locally.
                        IconButton(onClick = viewModel::clearError) {
                            Icon(Icons.Filled.Close, contentDescription = "Cerrar")
                        }
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // maxLines 4 lets the field grow to four lines and then scroll.
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it },
                    placeholder = { Text("Escribe tu pregunta…") },
                    modifier = Modifier.weight(1f),
                    maxLines = 4,
                )
                // The field is cleared right after send is called, without waiting for the reply.
                // Blank text or a pending reply disables the button, so "   " cannot be sent.
                IconButton(
                    onClick = {
                        viewModel.send(input)
                        input = ""
                    },
                    enabled = input.isNotBlank() && !state.sending,
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Enviar")
                }
            }
        }
    }
}

@Composable
private fun MessageBubble(message: ChatMessageDto) {
    // Only role "user" counts as the user's own; any other role is drawn on the start side in the
    // neutral colours.
    val mine = message.role == "user"
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // Bubbles are capped at 320dp wide so long replies wrap instead of spanning the screen.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = if (mine) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            },
            modifier = Modifier.widthIn(max = 320.dp),
        ) {
            Text(
                text = message.content,
                style = MaterialTheme.typography.bodyMedium,
                color = if (mine) {
                    MaterialTheme.colorScheme.onPrimaryContainer
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
    }
}
