// Stand-in for the chips row strategy: select(type) gives the strategy for a row strategy type.
package unnamed;

interface RowStrategy {
    RowStrategy select(int type);
}
