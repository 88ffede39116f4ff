// Stand-in for the chips row builder type.
package unnamed;

interface RowBuilder {
}
