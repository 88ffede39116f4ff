// Stand-in for the criteria that CriteriaBase decorates.
package unnamed;

interface BorderSource extends LayoutCriteria {
}
