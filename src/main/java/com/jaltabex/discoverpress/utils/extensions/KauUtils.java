/*
 * Member-less marker annotation retained at runtime, visible to reflection.
 */
package com.jaltabex.discoverpress.utils.extensions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface KauUtils {
}
