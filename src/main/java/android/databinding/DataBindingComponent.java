package android.databinding;

/**
 * The binding component of the tasks module's layouts: its binding adapters are all static, so it
 * hands out no adapter instances.
 */
public interface DataBindingComponent {
}
