/*
 * Empty abstract base type that declares no members for subclasses.
 */
package billing;

public abstract class Feature {
}
