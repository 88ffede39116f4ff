// Stand-in for the chips finishing criteria factory type.
package unnamed;

interface CanvasStrategy {
}
