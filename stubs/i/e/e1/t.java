// Stand-in for the Facebook SDK's LoginBehavior under its minified name.
package i.e.e1;

public enum t {
    NATIVE_WITH_FALLBACK
}
