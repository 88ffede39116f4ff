// Stand-in for the chips right-to-left row builder.
package unnamed;

class RtlRowBuilder implements RowBuilder {
}
