// Stand-in for the chips layouter's configuration.
package unnamed;

interface LayouterConfig {
}
