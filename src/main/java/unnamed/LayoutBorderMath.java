/*
 * Measures a canvas's inner size minus its border offset; borders 0 and 500 with offset 20 give
 * 480.
 */
package unnamed;

abstract class LayoutBorderMath {

    static int getAvailableWidth(LayoutCanvas canvas) {
        return canvas.getCanvasRightBorder() - canvas.getCanvasLeftBorder() - canvas.getBorderOffset();
    }

    static int getAvailableHeight(LayoutCanvas canvas) {
        return canvas.getCanvasBottomBorder() - canvas.getCanvasTopBorder() - canvas.getBorderOffset();
    }
}
