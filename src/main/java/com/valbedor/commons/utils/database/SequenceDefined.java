/*
 * Runtime-retained field annotation naming a database sequence; SequenceHolder reads value()
 * reflectively to register a pool key for it.
 */
package com.valbedor.commons.utils.database;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SequenceDefined {
	
	public String value();

}
