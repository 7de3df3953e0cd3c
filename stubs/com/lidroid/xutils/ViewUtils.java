// Stand-in for xUtils 2's ViewUtils: sets @ContentView, fills @ViewInject fields and binds the event annotations.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private interface Finder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		ContentView cv = activity.getClass().getAnnotation(ContentView.class);
		if (cv != null) {
			activity.setContentView(cv.value());
		}
		bind(activity, id -> activity.findViewById(id));
	}

	public static void inject(Object handler, final View view) {
		bind(handler, id -> view.findViewById(id));
	}

	/** Ids not found, or views of another type than the field or listener needs, are left alone. */
	private static void bind(final Object target, Finder finder) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : finder.find(vi.value());
				if (v != null && f.getType().isInstance(v)) {
					try {
						f.setAccessible(true);
						f.set(target, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			// Only the four event annotations imported above are bound. The library's other event
			// annotations, such as OnLongClick, are ignored here.
			for (final Method m : c.getDeclaredMethods()) {
				m.setAccessible(true);
				if (m.isAnnotationPresent(OnClick.class)) {
					for (int id : m.getAnnotation(OnClick.class).value()) {
						View v = finder.find(id);
						if (v != null) {
							v.setOnClickListener(x -> call(m, target, x));
						}
					}
				}
				if (m.isAnnotationPresent(OnItemClick.class)) {
					for (int id : m.getAnnotation(OnItemClick.class).value()) {
						View v = finder.find(id);
						if (v instanceof AdapterView) {
							((AdapterView<?>) v).setOnItemClickListener((p, x, pos, rowId) -> call(m, target, p, x, pos, rowId));
						}
					}
				}
				if (m.isAnnotationPresent(OnRadioGroupCheckedChange.class)) {
					for (int id : m.getAnnotation(OnRadioGroupCheckedChange.class).value()) {
						View v = finder.find(id);
						if (v instanceof RadioGroup) {
							((RadioGroup) v).setOnCheckedChangeListener((g, checkedId) -> call(m, target, g, checkedId));
						}
					}
				}
				if (m.isAnnotationPresent(OnCompoundButtonCheckedChange.class)) {
					for (int id : m.getAnnotation(OnCompoundButtonCheckedChange.class).value()) {
						View v = finder.find(id);
						if (v instanceof CompoundButton) {
							((CompoundButton) v).setOnCheckedChangeListener((b, checked) -> call(m, target, b, checked));
						}
					}
				}
			}
		}
	}

	/** Runs the handler; what it throws is thrown on unwrapped. */
	private static void call(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
