/*
 * Matches when the base border check passes; otherwise it defers to the wrapped criteria applied
 * to the parent canvas.
 */
package unnamed;

class CompositeCriteria extends CriteriaBase {

    private LayoutCriteria criteria;

    CompositeCriteria(LayoutCriteria criteria, BorderSource borderSource) {
        super(borderSource);
        this.criteria = criteria;
    }

    @Override
    public boolean matches(LayoutCanvas canvas) {
        return super.matches(canvas) || criteria.matches(canvas.getParentCanvas());
    }
}
