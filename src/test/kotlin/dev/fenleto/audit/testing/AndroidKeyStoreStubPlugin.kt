package dev.fenleto.audit.testing

import dev.fenleto.audit.stubs.keystore.AndroidKeyStoreStub
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.security.Security

/**
 * Registers the in-memory stand-in for the device's Android Keystore before each Robolectric test (and the start),
 * before the Application is created. A fresh provider each time: every test begins with an empty keystore, as its
 * app data begins empty. Found by Robolectric through
 * src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
class AndroidKeyStoreStubPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Security.addProvider does nothing when a provider of that name is already installed.
        // Removing it first makes each test really get the new, empty one.
        Security.removeProvider(AndroidKeyStoreStub.NAME)
        Security.addProvider(AndroidKeyStoreStub())
    }
}
