/*
 * Builds plain select SQL for an annotated entity class. The column list comes from Column names,
 * including those on the fields of an EmbeddedId type, and pathBuild qualifies the table with
 * catalog and schema. findByField appends one equality condition with a ? placeholder per map key
 * and leaves the values for the caller to bind.
 */
package com.valbedor.commons.utils.database;

import java.lang.reflect.Field;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;

/**
 * @desc 简单地根据条件拼接SQL语句.
 */
public class SqlBuildUtils {

    public String findAll(Class<?> entity, String tableName, String schemaName, String catalogName) {

	// 确定真实的表名.
	if (tableName == null || tableName.length() < 1) {
	    // An empty table name falls back to the class's simple name.
	    tableName = entity.getSimpleName();
	}

	return "select " + selectItemsBuild(entity) + " from " + pathBuild(tableName, schemaName, catalogName);

    }

    public String findByField(Class<?> entity, String tableName, String schemaName, String catalogName,
	    Map<String, Object> fieldMap) {

	// 确定真实的表名.
	if (tableName == null || tableName.length() < 1) {
	    tableName = entity.getSimpleName();
	}

	StringBuilder sb = new StringBuilder();

	sb.append("select ").append(selectItemsBuild(entity)).append(" from ")
		.append(pathBuild(tableName, schemaName, catalogName));

	// An empty map adds no where clause, so every row is selected.
	if (!fieldMap.isEmpty()) {
	    sb.append(" where ");
	}

	int i = 0;

	for (String key : fieldMap.keySet()) {
	    i++;

	    // Keys are concatenated into the SQL, so each must match a Column name of the entity,
	    // ignoring case and including embedded-key columns, or the build fails with
	    // IllegalArgumentException.
	    if (key == null || !isColumnOf(entity, key)) {
		throw new IllegalArgumentException("Unknown column: " + key);
	    }

	    sb.append(key);
	    sb.append(" = ?");

	    // i counts the keys already written, so "and" appears only between conditions: keys NAME
	    // and AGE give "where NAME = ? and AGE = ?".
	    if (i < fieldMap.size()) {
		sb.append(" and ");
	    }
	}

	return sb.toString();
    }

    public String selectItemsBuild(Class<?> entity) {

	String item = "";

	for (Field field : entity.getDeclaredFields()) {
	    // 如果是内嵌的标识, 拆分成每个属性组成的项.
	    if (field.isAnnotationPresent(EmbeddedId.class)) {

		for (Field f : field.getType().getDeclaredFields()) {
		    item += buildItem(f);
		}

	    } else {
		item += buildItem(field);
	    }

	}

	// Drops the trailing comma, so column ID plus an embedded key with A and B gives "ID,A,B", in
	// getDeclaredFields order. With no Column field the string is empty and substring throws
	// StringIndexOutOfBoundsException.
	return item.substring(0, item.length() - 1);
    }

    private boolean isColumnOf(Class<?> entity, String name) {
	for (Field field : entity.getDeclaredFields()) {
	    if (field.isAnnotationPresent(EmbeddedId.class)) {
		for (Field f : field.getType().getDeclaredFields()) {
		    if (matchesColumn(f, name)) {
			return true;
		    }
		}
	    } else if (matchesColumn(field, name)) {
		return true;
	    }
	}
	return false;
    }

    private boolean matchesColumn(Field f, String name) {
	return f.isAnnotationPresent(Column.class) && f.getAnnotation(Column.class).name().equalsIgnoreCase(name);
    }

    private String buildItem(Field f) {

	if (!f.isAnnotationPresent(Column.class)) {
	    // Fields without Column add nothing to the select list.
	    return "";
	} else {
	    return f.getAnnotation(Column.class).name() + ",";
	}

    }

    /**
     * @desc 拼接对象路径.
     */
    public String pathBuild(String tableName, String schemaName, String catalogName) {
	String path = tableName;

	// Names of one character count as absent. Catalog "C1", schema "S1" and table "T" give
	// "C1.S1.T", catalog "C1" alone gives "C1.T"; without a catalog the path is the bare table name.
	if (catalogName != null && catalogName.length() > 1) {
	    // 3个值都存在的情况.
	    if (schemaName != null && schemaName.length() > 1) {
		path = catalogName + "." + schemaName + "." + tableName;
	    } else {
		path = catalogName + "." + tableName;
	    }
	}

	return path;
    }

}
