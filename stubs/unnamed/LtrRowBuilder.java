// Stand-in for the chips left-to-right row builder.
package unnamed;

class LtrRowBuilder implements RowBuilder {
}
