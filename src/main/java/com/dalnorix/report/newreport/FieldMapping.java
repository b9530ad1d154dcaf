package com.dalnorix.report.newreport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a report as one of its reported values: under name (the field's own name when
 * empty), left out when optional and null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldMapping {
	String name() default "";

	boolean optional() default false;
}
