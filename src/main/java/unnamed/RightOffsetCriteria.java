/*
 * Accepts the right edge only if the base check passes and the rightmost child extends past the
 * right border by more than the offset.
 */
package unnamed;

class RightOffsetCriteria extends OffsetCriteriaBase {

    private int offset;

    RightOffsetCriteria(OffsetBorderSource borderSource, int offset) {
        super(borderSource);
        this.offset = offset;
    }

    @Override
    public boolean matchesRightEdge(LayoutCanvas canvas) {
        int rightBorder = canvas.getCanvasRightBorder();
        return super.matchesRightEdge(canvas) && canvas.getRightmostChildEdge() > rightBorder + offset;
    }
}
