/*
 * Turns a Jsr305Settings into description strings: the global level first, then "under-migration:"
 * with the migration level if one is set, then "@name:level" for each user-defined entry in map
 * order.
 */
package jsr305.nullability

class Jsr305SettingsStrings(private val settings: Jsr305Settings) : () -> Array<String> {
    override fun invoke(): Array<String> {
        val list = mutableListOf<String>()
        list.add(this.settings.globalLevel.description)

        this.settings.migrationLevel?.let {
            list.add("under-migration:${it.description}")
        }

        for ((key, value) in this.settings.userDefinedLevels) {
            list.add("@${key}:${value.description}")
        }

        return list.toTypedArray()
    }
}
