/*
 * Combines the signed-in user's details with a change-password form, both driven by
 * ProfileViewModel's state. The three password texts live in saveable locals on this screen and
 * reach the view model only when changePassword is called on submit. The view model answers
 * through pwSubmitting, pwError and pwSuccess. Submitting disables the fields and the button, a
 * success clears the fields, and editing after a result asks the view model to drop its messages.
 * The upper area shows a spinner, the user card, or an error with retry, depending on load state.
 */
package dev.fenleto.audit.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import dev.fenleto.audit.data.remote.dto.UserDto
import dev.fenleto.audit.ui.common.BackButton

/**
 * The signed-in user's data (with retry when it fails to load) and the change-password form,
 * whose checks and messages come from the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // rememberSaveable keeps the typed texts across configuration changes such as rotation.
    var current by rememberSaveable { mutableStateOf("") }
    var new by rememberSaveable { mutableStateOf("") }
    var confirm by rememberSaveable { mutableStateOf("") }

    // A successful change empties the form.
    LaunchedEffect(state.pwSuccess) {
        // The null check is needed because clearing the messages also changes the key and re-runs
        // this effect, which must then leave the fields alone.
        if (state.pwSuccess != null) {
            current = ""
            new = ""
            confirm = ""
        }
    }

    // Editing a field drops the last result message.
    val onEdit: () -> Unit = {
        if (state.pwError != null || state.pwSuccess != null) viewModel.clearMessages()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Perfil") },
                navigationIcon = { BackButton(onBack) },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val user = state.user
            // Loading takes precedence; when loading has ended with no user, state.error is shown,
            // or a fallback text when it is null, so the retry branch always has a message.
            when {
                state.isLoading -> CircularProgressIndicator()
                user != null -> UserCard(user)
                else -> {
                    Text(
                        text = state.error ?: "No se pudo cargar tu información",
                        color = MaterialTheme.colorScheme.error,
                    )
                    // Retry calls the same load that fetches the user.
                    Button(onClick = viewModel::load) { Text("Reintentar") }
                }
            }

            Text("Cambiar contraseña", style = MaterialTheme.typography.titleMedium)
            // Each field stores its new text and then calls onEdit; all three are disabled while a
            // change is being submitted, so input is frozen until the request ends.
            PasswordField("Contraseña actual", current, !state.pwSubmitting) { current = it; onEdit() }
            PasswordField("Nueva contraseña", new, !state.pwSubmitting) { new = it; onEdit() }
            PasswordField("Confirmar contraseña", confirm, !state.pwSubmitting) { confirm = it; onEdit() }
            state.pwError?.let {
                Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            state.pwSuccess?.let {
                Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }
            // Sends the three texts as typed; this screen does no checking, and any rejection
            // comes back as pwError.
            Button(
                onClick = { viewModel.changePassword(current, new, confirm) },
                enabled = !state.pwSubmitting,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // During submission a small spinner replaces the label inside the disabled button.
                if (state.pwSubmitting) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text("Cambiar contraseña")
                }
            }
        }
    }
}

/**
 * Email appears only when present and the Roles line only when the list is non-empty, while name,
 * username, role and active state are always shown.
 */
@Composable
private fun UserCard(user: UserDto) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(user.name, style = MaterialTheme.typography.titleLarge)
            InfoLine("Usuario", user.username)
            user.email?.let { InfoLine("Correo", it) }
            InfoLine("Rol", user.role)
            if (user.roles.isNotEmpty()) InfoLine("Roles", user.roles.joinToString(", "))
            InfoLine("Estado", if (user.isActive) "Activo" else "Inactivo")
        }
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("$label:", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Masks the typed text and requests a password keyboard; singleLine keeps the field to one line.
 */
@Composable
private fun PasswordField(
    label: String,
    value: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        enabled = enabled,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        modifier = Modifier.fillMaxWidth(),
    )
}
