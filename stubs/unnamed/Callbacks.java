// Stand-in for the callbacks type ComponentFactory passes on.
package unnamed;

public interface Callbacks {
}
