package androidx.databinding;

/**
 * Every binding adapter of the app is a static (top-level Kotlin) function, so the component has no
 * getters.
 */
public interface DataBindingComponent {
}
