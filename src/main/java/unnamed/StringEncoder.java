/*
 * Singleton Firebase value encoder that casts the value to String and adds it to the given encoder
 * context.
 */
package unnamed;

final class StringEncoder implements com.google.firebase.encoders.ValueEncoder {
    private static final StringEncoder INSTANCE = new StringEncoder();

    private StringEncoder() {
    }

    public static com.google.firebase.encoders.ValueEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    public void encode(Object obj, Object obj2) {
        try {
            ((com.google.firebase.encoders.ValueEncoderContext) obj2).add((String) obj);
        } catch (Throwable thrown) {
            // Any failure from add or from the casts, including a ClassCastException, is rethrown
            // unchanged through generic erasure without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
