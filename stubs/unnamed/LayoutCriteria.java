// Stand-in for the chips layouter's finishing criteria.
package unnamed;

interface LayoutCriteria {
    boolean matches(LayoutCanvas canvas);
}
