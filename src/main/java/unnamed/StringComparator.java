/*
 * Declares four string comparisons, for names, versions, labels and paths, each returning an int.
 */
package unnamed;

interface StringComparator {
    int compareNames(String lhs, String rhs);

    int compareVersions(String lhs, String rhs);

    int compareLabels(String lhs, String rhs);

    int comparePaths(String lhs, String rhs);
}
