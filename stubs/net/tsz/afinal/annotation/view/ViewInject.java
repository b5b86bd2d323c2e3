// Stand-in for the afinal library's @ViewInject: marks an Activity field that
// FinalActivity.initInjectedView fills with findViewById(id) and wires to click / itemClick methods.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * Unlike afinal's annotation, this stub has no longClick or itemLongClick member.
	 */
	int id();

	/** Name of the activity's method taking (View) that a click on the view calls. */
	String click() default "";

	/** Name of the activity's method taking (AdapterView, View, int, long) that an item click calls. */
	String itemClick() default "";
}
