/*
 * Records routes marked as failed in an insertion-ordered, synchronized set.
 */
package app.error

import okhttp3.Route

class FailedRouteSet {
    private val routes: MutableSet<Route> = LinkedHashSet<Route>()

    @Synchronized
    fun markFailed(route: Route) {
        routes.add(route)
    }
}
