// Stand-in for the chips default row strategy: one strategy for every type.
package unnamed;

class DefaultRowStrategy implements RowStrategy {
    @Override
    public RowStrategy select(int type) {
        return this;
    }
}
