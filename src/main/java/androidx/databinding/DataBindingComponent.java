package androidx.databinding;

/** What the data binding compiler generates for an app: the app declares no binding adapters. */
public interface DataBindingComponent {
}
