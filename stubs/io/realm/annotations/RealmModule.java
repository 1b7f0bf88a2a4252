// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the annotation that
// names the model classes of a module. This store keeps any RealmObject class, so it only
// documents them.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    Class<?>[] classes() default {};
}
