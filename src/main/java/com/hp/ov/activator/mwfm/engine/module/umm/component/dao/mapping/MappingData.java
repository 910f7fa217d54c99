/*
 * Class-level annotation giving a bean's table, key, fields, foreign keys and field types.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets getAnnotation find it, which both processMappingData and extractData rely
 * on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MappingData {

	public boolean internalId();
	public String tableName();
	public String pkName();
	public String[] fields();
	public String[] fkNames();
	public Class[] fkClasses();
	public Class[] fieldsTypes();
}
