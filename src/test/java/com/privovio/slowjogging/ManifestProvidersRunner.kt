package com.privovio.slowjogging

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric 4.18.1 creates the manifest's <provider>s only if AndroidTestEnvironment.setInstallContentProviders(true)
 * was called, and nothing calls it. This runner does, so FirebaseInitProvider / androidx.startup run before
 * Application.onCreate as on a device. Picked by AndroidJUnit4 via -Dandroid.junit.runner=<this class>.
 */
class ManifestProvidersRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val env = (sandbox as AndroidSandbox).testEnvironment
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
