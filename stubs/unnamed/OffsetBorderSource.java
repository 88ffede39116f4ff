// Stand-in for the right-edge criteria that OffsetCriteriaBase decorates.
package unnamed;

interface OffsetBorderSource {
    boolean matchesRightEdge(LayoutCanvas canvas);
}
