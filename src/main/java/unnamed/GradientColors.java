/*
 * Immutable start, middle and end colors of one gradient, handed out by GradientFactory.
 */
package unnamed;

public class GradientColors {

    /**
     * Set once in the constructor; there are no setters.
     */
    private final int startColor, middleColor, endColor;

    public GradientColors(int startColor, int middleColor, int endColor) {
        this.startColor = startColor;
        this.middleColor = middleColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    // 0 means a two-stop gradient.
    public int getMiddleColor() {
        return middleColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
