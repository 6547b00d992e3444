package app.helper

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Shared holder for what screens hand each other outside the extras, and the jobs of the API scopes.
 */
object StreamHolder {
    /** A failing child does not cancel the scope's other work. */
    fun createJob(): Job = SupervisorJob()
}
