// Stand-in for the chips layouter's start state.
package unnamed;

interface LayouterState {
}
