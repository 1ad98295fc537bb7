/*
 * Stand-in for KJFrame's BindView annotation (org.kymjs.kjframe.ui): KJActivity finds the view
 * with this id and, when click is true, makes itself the view's click listener.
 */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();

    boolean click() default false;
}
