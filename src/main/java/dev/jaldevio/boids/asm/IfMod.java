/*
 * Marks a mixin class for application only when the mod with the given id is present, optionally
 * matching a version predicate.
 */
package dev.jaldevio.boids.asm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IfMod {
    String value();

    String version() default "";
}
