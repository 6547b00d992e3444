/*
 * Creates ViewModels from a fixed set of initializers, matched by exact class and given the
 * CreationExtras. The one-argument create always throws, so callers must use the extras overload.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer

@Suppress("UNCHECKED_CAST")
class InitializerFactory(vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {

        var instance: ViewModel? = null
        // Does not stop at the first match, so with duplicate classes the last one wins; a result
        // that is not a ViewModel becomes null and leads to the exception.
        initializers.forEach {
            if (it.clazz == modelClass) {
                instance = it.initializer.invoke(extras) as? ViewModel
            }
        }
        return (instance ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")) as T
    }

}
