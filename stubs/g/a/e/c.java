// Stand-in for androidx ActivityResultRegistryOwner under its minified name (androidx.activity is
// an AAR). Only the type is used.
package g.a.e;

public interface c {
}
