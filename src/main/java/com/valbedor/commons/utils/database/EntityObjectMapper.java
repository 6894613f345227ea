/*
 * Turns one result row, given as a map, into an entity instance by reflection. The class is
 * instantiated through its no-argument constructor. Each directly declared @Column field then
 * receives the map value stored under the annotation's name. An @EmbeddedId field gets a freshly
 * built key object whose own @Column fields are filled from the same map. Inherited fields are not
 * visited, values are assigned without type conversion, and any reflection failure is wrapped in a
 * DataConvertException that names the failing step.
 */
package com.valbedor.commons.utils.database;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DataConvertException;

import java.lang.reflect.Field;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;

public class EntityObjectMapper {

	
	/**
	 * 根据表的结构实体类以及数据map
	 * 
	 * 创建实体类的实例，并将数据map赋值给该实例
	 * 
	 * @throws DataConvertException
	 */
	public <T> T mapToObject(Class<T> clazz,Map<String, Object> resultMap) throws DataConvertException {

		// 获取对象的所有成员组件
		Field[] fields = clazz.getDeclaredFields();
		T o = null;
		// TODO:check the clazz has the empty constructor
		try
		{
			o = clazz.newInstance();
		}
		catch(Exception e)
		{
			throw new DataConvertException("clazz", clazz.getName(),
					EntityObjectMapper.class.getName()
							+ "#mapToObject", ErrorLevel.NORMAL,
					ErrorNoticeType.LOG, "创建对象失败",e);
		}
		
		// 获取对象的各个字段
		for (Field field : fields) {
			
			/**
			 * a) 如果这个字段是一个主键类型，则需要将各个值赋予后创建主键对象，然后建立对象；
			 * 
			 * b) 如果是普通的单一字段则直接赋值；
			 */
			//如果field的类型是主键的类型
			if (field.isAnnotationPresent(EmbeddedId.class)) {
				// 直接获取主键的数据类型，并对其进行初始化
				Class pkclazz = field.getType();
				
				Object pkObject = null;
				
				// 创建pk对象
				try
				{
					pkObject = pkclazz.newInstance(); 
				}
				catch(Exception e)
				{
					throw new DataConvertException("pkclazz", pkclazz.getName(),
							EntityObjectMapper.class.getName()
									+ "#mapToObject", ErrorLevel.NORMAL,
							ErrorNoticeType.LOG, "创建PK对象失败",e);
				}
				
				// 对pk对象的各个字段面向resultmap的数据进行赋值
				for (Field f : pkclazz.getDeclaredFields()) {
					if(f.isAnnotationPresent(Column.class))
					{
						// 获取字段名
						Column c = f.getAnnotation(Column.class);
						
						try
						{
							// 对pk的各个字段的键值对进行赋值操作
							f.setAccessible(true);
							// A key absent from the map yields null, so a primitive key field
							// makes set throw, and the whole row then fails.
							f.set(pkObject, resultMap.get(c.name()));
						}
						catch(Exception e)
						{
							throw new DataConvertException(c.name(), String.valueOf(resultMap.get(c.name())),
									EntityObjectMapper.class.getName()
											+ "#mapToObject", ErrorLevel.NORMAL,
									ErrorNoticeType.LOG, "PK内对象赋值失败",e);
						}
					}
				}
				
				try
				{
					// Set pk object to the current object
					field.setAccessible(true);
					field.set(o, pkObject);
				}
				catch(Exception e)
				{
					throw new DataConvertException("pkObject", pkObject.toString(),
							EntityObjectMapper.class.getName()
									+ "#mapToObject", ErrorLevel.NORMAL,
							ErrorNoticeType.LOG, "PK对象赋值失败",e);
				}
			}
			
			// 如果field的类型是普通类型
			if (field.isAnnotationPresent(Column.class)) {
				Column c = field.getAnnotation(Column.class);
				try
				{
					// 对普通字段进行赋值操作
					field.setAccessible(true);
					// The map value must already fit the field: an Integer stored into a Long
					// field throws IllegalArgumentException, which is wrapped below.
					field.set(o, resultMap.get(c.name()));
				}
				catch(Exception e)
				{
					throw new DataConvertException("field", field.getName(),
							EntityObjectMapper.class.getName()
									+ "#mapToObject", ErrorLevel.NORMAL,
							ErrorNoticeType.LOG, "对象赋值失败",e);
				}
			}

		}

		return o;

	}

}
