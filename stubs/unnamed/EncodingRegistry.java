// Stand-in for the firebase-encoders registry helper StringEncoder calls: writes the string to the context.
package unnamed;

import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

final class EncodingRegistry {
    static void encodeString(String value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }
}
