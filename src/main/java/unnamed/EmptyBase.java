/*
 * Abstract base whose only member is a package-private no-argument constructor.
 */
package unnamed;

abstract class EmptyBase {
  EmptyBase() {
    super();
  }
}
