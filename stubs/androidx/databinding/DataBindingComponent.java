// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates
// for an app. These bindings use no binding adapters of their own, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
