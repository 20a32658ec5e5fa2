package android.databinding;

/**
 * The component that binding adapters are taken from; the app declares no instance adapters.
 */
public interface DataBindingComponent {
}
