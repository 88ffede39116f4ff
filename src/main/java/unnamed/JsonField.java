/*
 * Marks fields with their JSON key and carries the shared Gson instance that uses those keys.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at run time so the naming strategy can read it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String value();

    // Reads and writes items under their @JsonField names.
    Gson GSON = new GsonBuilder().setFieldNamingStrategy(f -> f.isAnnotationPresent(JsonField.class)
            ? f.getAnnotation(JsonField.class).value() : f.getName()).create();
}
