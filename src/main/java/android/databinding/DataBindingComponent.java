package android.databinding;

/**
 * The component handed to the bindings; the app has no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
