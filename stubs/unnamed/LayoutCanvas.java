// Stand-in for the chips layouter's canvas: its borders, border offset, rightmost child edge and parent canvas.
package unnamed;

interface LayoutCanvas {
    LayoutCanvas getParentCanvas();

    int getCanvasLeftBorder();

    int getCanvasTopBorder();

    int getCanvasRightBorder();

    int getCanvasBottomBorder();

    int getBorderOffset();

    int getRightmostChildEdge();
}
