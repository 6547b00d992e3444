package app.live.callbacks

/**
 * Callback that ignores its Boolean argument.
 */
object IgnoredBooleanCallback : (Boolean) -> Unit {
    /**
     * Deliberately empty, so callers needing a (Boolean) -> Unit can pass this singleton instead
     * of null.
     */
    override fun invoke(value: Boolean) {}
}
