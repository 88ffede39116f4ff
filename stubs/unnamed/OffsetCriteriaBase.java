// Stand-in for the chips layouter's right-edge criteria decorator: matches as the decorated criteria do.
package unnamed;

class OffsetCriteriaBase implements OffsetBorderSource {
    private final OffsetBorderSource source;

    OffsetCriteriaBase(OffsetBorderSource source) {
        this.source = source;
    }

    @Override
    public boolean matchesRightEdge(LayoutCanvas canvas) {
        return source.matchesRightEdge(canvas);
    }
}
