/*
 * Annotation for fields, parameters and methods that reflection can read at run time, carrying an
 * integer priority that is 0 when omitted.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface IntTag
{
    int priority() default 0;	//优先级
}
