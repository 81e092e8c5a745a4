/*
 * Kotlin property delegate: each read queries the shared preferences by key, falling back to the
 * default when the key is absent or holds null.
 */
package lib.game.framework.core.config

import com.belmenex.flippygun.data.PrefsManager
import kotlin.reflect.KProperty

/**
 * A stored config-table row, read afresh on every access; the default while none is stored.
 */
class ConfigValue(private val key: String, private val default: String) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
        PrefsManager.getInstance().prefs.getString(key, default) ?: default
}
