package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for support-annotations' IdRes, which no registry here serves:
 * marks an int that is a view id.
 */
@Retention(RetentionPolicy.CLASS)
public @interface IdRes {
}
