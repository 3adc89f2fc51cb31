package androidx.databinding;

/**
 * The data-binding compiler generates this interface for each app; this app has no instance binding
 * adapters, so it holds no methods. The checked-in *BindingImpl classes take it in their constructors.
 */
public interface DataBindingComponent {
}
