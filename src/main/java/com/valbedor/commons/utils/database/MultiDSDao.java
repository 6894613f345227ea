/*
 * Holds named DataSources in a map that the setter can replace wholesale, and builds JdbcTemplates
 * from them on demand. getTemplate creates a new template on each call and raises
 * DataSourceNotFoundException for an unknown name. getDatasource returns null in that case, and
 * isExisted lets callers such as SequenceHolder check first.
 */
package com.valbedor.commons.utils.database;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DataSourceNotFoundException;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class MultiDSDao {

	private Map<String, DataSource> dsmap = new HashMap<String, DataSource>();

	public Map<String, DataSource> getDsmap() {
		return dsmap;
	}

	public void setDsmap(Map<String, DataSource> dsmap) {
		this.dsmap = dsmap;
	}

	public DataSource getDatasource(String dbname) {
		return dsmap.get(dbname);
	}

	public JdbcTemplate getTemplate(String dbname)
			throws DataSourceNotFoundException {
		System.out.println(dsmap);
		if (dsmap.containsKey(dbname)) {
			return new JdbcTemplate(dsmap.get(dbname));
		} else {
			throw new DataSourceNotFoundException("dbname", dbname,
					MultiDSDao.class.getName() + "#getTemplate",
					ErrorLevel.NORMAL, ErrorNoticeType.LOG, "数据源不存在。");
		}
	}

	public boolean isExisted(String dbname) {
		return dsmap.containsKey(dbname);
	}

}
