package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: the getters of the app's instance binding
 * adapters. The app's binding adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
