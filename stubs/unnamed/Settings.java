// Stand-in for the settings type ComponentFactory passes on.
package unnamed;

public interface Settings {
}
