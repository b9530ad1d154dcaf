/* Stand-in for the XUL framework's subscriber mark: the method gets the messages of its tag. */
package com.dalnorix.xulapp.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XulSubscriber {
    int tag();

    XulThreadMode mode() default XulThreadMode.MAIN;
}
