/*
 * Stand-in for SpringBlade's org.springblade.core.secure.annotation.SecureFieldFlag, which the 3.7.1
 * jars on Maven Central lack: marks a sensitive field (ID card, phone) of a class marked
 * SecureClassFlag. Nothing in the project or in the 3.7.1 jars reads the mark, so it is a plain
 * runtime marker.
 */
package org.springblade.core.secure.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SecureFieldFlag {

}
