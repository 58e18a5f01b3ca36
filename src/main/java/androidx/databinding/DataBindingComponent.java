package androidx.databinding;

/**
 * The component passed through the binding classes. No binding adapter here is an instance method,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
