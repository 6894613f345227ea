/*
 * Declares a generic data-access contract: finders keyed by entity class, example entity or
 * name-value map, a row count, a sequence-id lookup, and insert, delete and update operations. It
 * extends the Spring Data Repository marker, and every method reports failure through
 * DaoExecutionException, so callers handle one checked exception type.
 */
package com.valbedor.commons.utils.database;

import com.valbedor.commons.model.exception.tech.DaoExecutionException;

import java.util.List;
import java.util.Map;

import org.springframework.data.repository.Repository;

public interface DaoRepository extends Repository {

	/**
	 * Unlike findAllEntity, the rows come back as untyped maps rather than instances of the given
	 * class.
	 */
	public List<Map<String,Object>> findAll(Class<?> clazz)
			 throws DaoExecutionException;

	public <T> List<T> findAllEntity(Class<T> archive)
			 throws DaoExecutionException;

	public <T> List<T> findEntityByInternalData(T entity)
			throws DaoExecutionException;

	public <T> List<T> findEntityByExternalData(Class<T> archive,
									   Map<String, Object> param)
			 throws DaoExecutionException;

	public int count(Class<?> archive)
			 throws DaoExecutionException;

	public <T> List<T> findByField(Class<T> archive, Map<String, Object> param)
			 throws DaoExecutionException;

	/**
	 * The caller chooses the type of the returned id through T; it is not derived from the class
	 * argument.
	 */
	public <T> T getSenquenceId (Class<?> archive)
			 throws DaoExecutionException;

	public <T> T insertEntity(T info)
			 throws DaoExecutionException;

	public <T> T deleteEntity(T info)
			 throws DaoExecutionException;
	
	public <T> T deleteEntity(Class<T> record)
			 throws DaoExecutionException;
	
	/**
	 * Both arguments share one type parameter, so they must be entities of the same class.
	 */
	public <T> T updateEntity(T obj, T cond)
			 throws DaoExecutionException;

	public <T> T updateEntity(Class<?> archive, Map<String, Object> m, T entity)
			 throws DaoExecutionException;

}
