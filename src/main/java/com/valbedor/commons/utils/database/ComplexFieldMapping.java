/*
 * Given a non-empty row list, prints each listed field's declared type name next to the name of
 * its reflection class. Whatever the input, it returns a new empty list and never reads the rows'
 * values.
 */
package com.valbedor.commons.utils.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComplexFieldMapping {
	
	public List<?> mapDataResultToComplexField(Class<?> clazz,List<Field> complexFields,List<Map<String, Object>> resultMap) {
		// 循环处理结果集中的数据
		if(resultMap!=null && resultMap.size()>0){
			for(Field field:complexFields){
				
				System.out.println(field.getType().getName()+","+field.getClass().getName());
				
			}
		}
		return new ArrayList<Object>();
	}
	
	
	private Object getComplexObject(Field field) throws Exception
	{
		return field.getClass().newInstance();
	}
	
	
}
