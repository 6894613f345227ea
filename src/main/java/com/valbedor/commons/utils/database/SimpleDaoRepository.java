/*
 * Reads rows for classes marked with both Entity and Table from one of several data sources. Each
 * query method resolves the Table annotation's catalog and schema, with either one filling in for
 * the other. SqlBuildUtils then builds the select SQL, and MultiDSDao supplies the JdbcTemplate
 * registered under the resolved catalog. Results come back as column-name maps, as a row count, or
 * as entities. findByField fills entity fields by reflection from Column names, while
 * findAllEntity hands each row of findAll to EntityObjectMapper. Failed entity checks, data-source
 * lookups and entity mappings are rethrown as DaoExecutionException.
 */
package com.valbedor.commons.utils.database;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DaoExecutionException;
import com.valbedor.commons.model.exception.tech.DataConvertException;
import com.valbedor.commons.model.exception.tech.DataSourceNotFoundException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * @desc 底层数据操作实现.
 */
public class SimpleDaoRepository implements DaoRepository {

    Logger LOG = Logger.getLogger(SimpleDaoRepository.class);

    /**
     * Builds the select statements; only the two-argument constructor creates it.
     */
    private SqlBuildUtils sbu;

    /**
     * Supplies a JdbcTemplate for a catalog name; a name with no configured source raises
     * DataSourceNotFoundException.
     */
    private MultiDSDao mdsd;

    private ComplexFieldMapping complexFieldMap;

    /**
     * Turns the row maps returned by findAll into entity instances for findAllEntity.
     */
    private EntityObjectMapper eom;

    public SimpleDaoRepository() {}

    public SimpleDaoRepository(MultiDSDao mdsd, ComplexFieldMapping complexFieldMap) {
	this.mdsd = mdsd;
	this.sbu = new SqlBuildUtils();
	this.complexFieldMap = complexFieldMap;
	this.eom = new EntityObjectMapper();
    }

    /**
     * @desc 检查实体数据类型, true-被Entity和Table注解标记的数据库实体类型,
     *       false-其他类型.
     */
    private boolean checkEntityType(Class<?> clazz) {
	if (clazz.isAnnotationPresent(Entity.class) && clazz.isAnnotationPresent(Table.class)) {
	    return true;
	} else {
	    return false;
	}
    }

    @Override
    public List<Map<String, Object>> findAll(Class<?> entity) throws DaoExecutionException {

	// Only classes carrying both Entity and Table pass, which guarantees that the Table annotation
	// read below is present.
	if (!checkEntityType(entity)) {
	    throw new DaoExecutionException("Class", entity.getName(), SimpleDaoRepository.class.getName() + "#findAll",
		    ErrorLevel.NORMAL, ErrorNoticeType.LOG, "不支持的对象.");
	}

	Table table = entity.getAnnotation(Table.class);

	// At least one of catalog and schema must be non-empty, because the resolved value names the
	// data source to query.
	if ((table.catalog() == null || table.catalog().length() < 1)
		&& (table.schema() == null || table.schema().length() < 1)) {
	    throw new DaoExecutionException("table catalog", "NONE", SimpleDaoRepository.class.getName() + "#findAll",
		    ErrorLevel.NORMAL, ErrorNoticeType.LOG, "无法定位具体的数据源.");
	} else {

	    // An empty value borrows the other one. Catalog "" with schema "S1" gives catalog "S1" and
	    // schema "S1", so the table path becomes S1.S1.table and the template is looked up under
	    // "S1".
	    String catalog = table.catalog().length() < 1 ? table.schema() : table.catalog();
	    String schema = table.schema().length() < 1 ? table.catalog() : table.schema();

	    String sql = sbu.findAll(entity, table.name(), schema, catalog);
	    JdbcTemplate templ = null;

	    System.out.println(schema + "," + catalog);

	    try {
		// The data source is chosen by the resolved catalog alone; the schema only shapes the
		// table path inside the SQL.
		templ = mdsd.getTemplate(catalog);
	    } catch (DataSourceNotFoundException ex) {
		throw new DaoExecutionException("jdbc template", "NONE",
			SimpleDaoRepository.class.getName() + "#findAll", ErrorLevel.NORMAL, ErrorNoticeType.LOG,
			"未找到已配置的数据源.");
	    }

	    // Returns one map per row, keyed by column label.
	    return templ.queryForList(sql);

	}

    }

    @Override
    public int count(Class<?> entity) throws DaoExecutionException {

	if (!checkEntityType(entity)) {
	    throw new DaoExecutionException("Class", entity.getName(), SimpleDaoRepository.class.getName() + "#count",
		    ErrorLevel.NORMAL, ErrorNoticeType.LOG, "不支持的对象.");
	}

	Table table = entity.getAnnotation(Table.class);

	if ((table.catalog() == null || table.catalog().length() < 1)
		&& (table.schema() == null || table.schema().length() < 1)) {
	    throw new DaoExecutionException("table catalog", "NONE", SimpleDaoRepository.class.getName() + "#count",
		    ErrorLevel.NORMAL, ErrorNoticeType.LOG, "无法定位具体的数据源.");
	} else {

	    String catalog = table.catalog().length() < 1 ? table.schema() : table.catalog();
	    String schema = table.schema().length() < 1 ? table.catalog() : table.schema();

	    // Reuses the findAll select, so the count is the size of the fully fetched result rather
	    // than a count computed by the database.
	    String sql = sbu.findAll(entity, table.name(), schema, catalog);
	    System.out.println(sql);
	    JdbcTemplate templ = null;

	    System.out.println(schema + "," + catalog);

	    try {
		templ = mdsd.getTemplate(catalog);
	    } catch (DataSourceNotFoundException ex) {
		throw new DaoExecutionException("jdbc template", "NONE",
			SimpleDaoRepository.class.getName() + "#count", ErrorLevel.NORMAL, ErrorNoticeType.LOG,
			"未找到已配置的数据源.");
	    }

	    return templ.queryForList(sql).size();

	}

    }

    @Override
    public <T> List<T> findByField(Class<T> entity, Map<String, Object> fieldMap) throws DaoExecutionException {

	if (!checkEntityType(entity)) {
	    throw new DaoExecutionException("Class", entity.getName(), SimpleDaoRepository.class.getName() + "#findAll",
		    ErrorLevel.NORMAL, ErrorNoticeType.LOG, "不支持的对象.");
	}

	Table table = entity.getAnnotation(Table.class);

	if ((table.catalog() == null || table.catalog().length() < 1)
		&& (table.schema() == null || table.schema().length() < 1)) {
	    throw new DaoExecutionException("table catalog", "NONE", SimpleDaoRepository.class.getName() + "#findAll",
		    ErrorLevel.NORMAL, ErrorNoticeType.LOG, "无法定位具体的数据源.");
	} else {

	    String catalog = table.catalog().length() < 1 ? table.schema() : table.catalog();
	    String schema = table.schema().length() < 1 ? table.catalog() : table.schema();

	    String sql = sbu.findByField(entity, table.name(), schema, catalog, fieldMap);
	    JdbcTemplate templ = null;

	    try {
		templ = mdsd.getTemplate(catalog);
	    } catch (DataSourceNotFoundException ex) {
		throw new DaoExecutionException("jdbc template", "NONE",
			SimpleDaoRepository.class.getName() + "#findByField", ErrorLevel.NORMAL, ErrorNoticeType.LOG,
			"未找到已配置的数据源.");
	    }

	    // The placeholders were written in fieldMap's key order and the arguments follow its
	    // values order, so both rely on keySet and values iterating the map in the same order.
	    List<Map<String, Object>> ll = templ.queryForList(sql, fieldMap.values().toArray());

	    LOG.debug("搜索到的数据：" + ll);

	    List<T> list = new ArrayList<>();

	    for (Map<String, Object> map : ll) {
		try {
		    // The entity class needs an accessible no-argument constructor. Any reflection failure
		    // for any row aborts the whole result with DaoExecutionException.
		    T t = entity.newInstance();

		    // A field whose lowercase name contains pk is filled only when it carries EmbeddedId;
		    // otherwise it keeps its default value, whatever its Column says. Other fields are set
		    // only when their Column name is a key of the row map, so columns absent from the row
		    // leave fields untouched.
		    for (Field f : entity.getDeclaredFields()) {

			// 如果字段名称是主键的命名方式.
			if (f.getName().toLowerCase().contains("pk")) {
			    // 如果对应的类型是联合主键类型.
			    if (f.isAnnotationPresent(EmbeddedId.class)) {
				// A fresh key object is built and each of its Column fields is copied from the
				// row. It is then assigned to the key field even if no column matched.
				Object type = f.getType().newInstance();

				// 进入主键类,检查它的注解.
				for (Field ff : f.getType().getDeclaredFields()) {
				    if (ff.isAnnotationPresent(Column.class)
					    && map.containsKey(ff.getAnnotation(Column.class).name())) {
					ff.setAccessible(true);
					ff.set(type, map.get(ff.getAnnotation(Column.class).name()));
				    }
				}

				f.setAccessible(true);
				f.set(t, type);
			    }
			} else {
			    if (f.isAnnotationPresent(Column.class) && f.getAnnotation(Column.class).name() != null
				    && map.containsKey(f.getAnnotation(Column.class).name())) {

				f.setAccessible(true);
				// The JDBC value is assigned as returned, so the field type must accept it. A
				// mismatched type makes set throw IllegalArgumentException, which fails the list.
				f.set(t, map.get(f.getAnnotation(Column.class).name()));

			    }
			}
		    }

		    LOG.debug("映射结果: " + t);

		    list.add(t);
		} catch (Exception e) {
		    throw new DaoExecutionException("对象赋值", entity.getName(),
			    SimpleDaoRepository.class.getName() + "#findByField", ErrorLevel.NORMAL, ErrorNoticeType.LOG,
			    "对象复制出错.", e);
		}
	    }

	    return list;

	}
    }

    @Override
    public <T> List<T> findAllEntity(Class<T> entity) throws DaoExecutionException {

	// Inherits findAll's entity check and data-source lookup. The first row that
	// EntityObjectMapper cannot convert aborts the call, and the error reports that row's map.
	List<Map<String, Object>> maps = this.findAll(entity);
	List<T> entities = new ArrayList<>();

	for (Map<String, Object> map : maps) {
	    try {
		entities.add(eom.mapToObject(entity, map));
	    } catch (DataConvertException ex) {
		throw new DaoExecutionException("map", map.toString(),
			SimpleDaoRepository.class.getName() + "#findAllEntity", ErrorLevel.NORMAL, ErrorNoticeType.LOG,
			"实体数据转换错误.", ex);
	    }
	}

	return entities;
    }

    @Override
    public <T> List<T> findEntityByInternalData(T entity) throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> List<T> findEntityByExternalData(Class<T> entity, Map<String, Object> data)
	    throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> T insertEntity(T entity) throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> T deleteEntity(T entity) throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> T deleteEntity(Class<T> entity) throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> T updateEntity(T oldEntity, T newEntity) throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> T updateEntity(Class<?> entity, Map<String, Object> condition, T newEntity)
	    throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <T> T getSenquenceId(Class<?> entity) throws DaoExecutionException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

}
