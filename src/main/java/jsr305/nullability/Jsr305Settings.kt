/*
 * Holds JSR-305 nullability report levels: a global level, an optional level for annotations under
 * migration, and levels for specific annotations keyed by fully qualified name. Equality, hashing
 * and the string form are all built from these three values, and allIgnored is derived from them.
 */
package jsr305.nullability

import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel
import kotlin.reflect.jvm.internal.impl.name.FqName

public class Jsr305Settings(
    public val globalLevel: ReportLevel,
    public val migrationLevel: ReportLevel?,
    public val userDefinedLevels: Map<FqName, ReportLevel> = mapOf()
) {
    /**
     * True only when both the global and the migration levels are IGNORE. A null migrationLevel
     * makes it false, and user-defined levels are not checked.
     */
    public val allIgnored: Boolean = globalLevel == ReportLevel.IGNORE && migrationLevel == ReportLevel.IGNORE

    init {
        lazy(Jsr305SettingsStrings(this))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Jsr305Settings) return false

        if (this.globalLevel != other.globalLevel) return false
        if (this.migrationLevel != other.migrationLevel) return false
        if (this.userDefinedLevels != other.userDefinedLevels) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.globalLevel.hashCode()
        result = 31 * result + (this.migrationLevel?.hashCode() ?: 0)
        result = 31 * result + this.userDefinedLevels.hashCode()
        return result
    }

    override fun toString() =
        "Jsr305Settings(globalLevel=${this.globalLevel}, migrationLevel=${this.migrationLevel}, userDefinedLevelForSpecificAnnotation=${this.userDefinedLevels})"
}
