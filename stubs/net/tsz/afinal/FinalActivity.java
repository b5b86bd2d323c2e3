// Stand-in for the afinal library's FinalActivity: only the static view injection that the
// activities call (fields marked @ViewInject get their views and click / item click listeners).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity {

	public static void initInjectedView(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view == null) {
					continue;
				}
				if (inject.click().length() > 0) {
					final Activity a = activity;
					final String name = inject.click();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(a, name, new Class<?>[] { View.class }, v);
						}
					});
				}
				if (inject.itemClick().length() > 0 && view instanceof AdapterView) {
					final Activity a = activity;
					final String name = inject.itemClick();
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invoke(a, name, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
									parent, v, position, id);
						}
					});
				}
			}
		}
	}

	/** Calls the named method of the activity (looked up when the event comes). */
	private static void invoke(Activity activity, String name, Class<?>[] types, Object... args) {
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				m.invoke(activity, args);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("no method " + name + " in " + activity.getClass().getName());
	}
}
