/*
 * Reads the type argument of a direct anonymous subclass from its generic superclass; any other
 * subclass makes the cast throw.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Used as new TypeCapture<X>(){}.getType(): the type argument of the anonymous subclass.
public abstract class TypeCapture<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
