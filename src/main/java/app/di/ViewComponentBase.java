/*
 * Abstract type combining Hilt's ViewComponent and GeneratedComponent, with no members of its own.
 */
package app.di;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewComponentBase implements ViewComponent, GeneratedComponent {
}
