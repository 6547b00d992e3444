package jsr305.nullability

import x7.a_2

class Jsr305SettingsStrings(private val settings: Jsr305Settings) : () -> Array<String> {
    override fun invoke(): Array<String> {
        val list = a_2<String>()
        list.add(this.settings.globalLevel.description)

        this.settings.migrationLevel?.let {
            list.add("under-migration:${it.description}")
        }

        for ((key, value) in this.settings.userDefinedLevels) {
            list.add("@${key}:${value.description}")
        }

        m2.h_2.g(list)
        return list.toTypedArray()
    }
}
