// Stand-in for the chips gravity modifiers factory.
package unnamed;

class MeasureHelper {
}
