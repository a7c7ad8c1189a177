package com.welbevex.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>@InjectView</code> annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
// Keep the annotation available at runtime
@Target(ElementType.FIELD)
// It must used to annotate fields
public @interface InjectView {

	/**
	 * The id of the view to inject.
	 * 
	 * @see android.view.View#findViewById(int)
	 */
	public int value();
}
