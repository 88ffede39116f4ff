// Stand-in for the chips layouter's criteria decorator: matches as the decorated criteria do.
package unnamed;

class CriteriaBase implements LayoutCriteria {
    private final BorderSource source;

    CriteriaBase(BorderSource source) {
        this.source = source;
    }

    @Override
    public boolean matches(LayoutCanvas canvas) {
        return source.matches(canvas);
    }
}
