package app.module

/**
 * The application module handed to the singleton component; the component itself builds the
 * bindings (client API, database, preferences, session) it provides.
 */
class AppModule
