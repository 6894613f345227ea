/*
 * Hands out DB2 sequence ids from in-memory blocks, with one queue per key of the form
 * db.sequence. init scans entity classes for @SequenceDefined fields, directly or inside an
 * embedded key type, and registers an empty queue for each. initSequence then fills every queue
 * with space ids ending at the sequence's next value. getSequenceId polls a queue and asks the
 * pool for a refill once the queue is at warnNum or below. It fetches on the calling thread if the
 * queue is empty. init must run first, since an unregistered key has no queue and the lookup
 * throws NullPointerException.
 */
package com.valbedor.commons.utils.database;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DataSourceNotFoundException;
import com.valbedor.commons.model.exception.tech.SystemInitialException;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class SequenceHolder {

	Logger LOG = Logger.getLogger(SequenceHolder.class);

	/**
	 * DB2 序列表，key值为序列名称，即：dbname.sequence_name，例如：schemaname.seq_id
	 */
	private ConcurrentHashMap<String, ConcurrentLinkedQueue<Long>> sequencesPool;
	
	/**
	 * 每次每个队列所获取的ID数目
	 */
	private int space;

	/**
	 * Resolves the db part of each key to a JdbcTemplate when the next value is fetched.
	 */
	private MultiDSDao mdd;

	private int warnNum;

	private ThreadPoolTaskExecutor pool;

	private ConcurrentHashMap<String, String> idMap;

	
	
	
	/**
	 * space is the number of ids each fetch queues, and warnNum is the queue size that triggers a
	 * refill; both maps stay empty until init registers keys.
	 */
	public SequenceHolder(int space, MultiDSDao mdd,
			ThreadPoolTaskExecutor pool, int warnNum) {
		super();
		this.space = space;
		this.mdd = mdd;
		this.pool = pool;
		this.warnNum = warnNum;

		this.idMap = new ConcurrentHashMap<String, String>();
		this.sequencesPool = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Long>>();

	}

	/**
	 * 0 when idle and 1 once a refill is requested; it is set by one compareAndSet, and cleared
	 * once the fetch ends, whether a block was queued or the fetch failed.
	 */
	private final AtomicInteger inUpdate = new AtomicInteger(0);

	/**
	 * 获取sequence id
	 * <p>
	 * DB2获取id的SQL为：select nextval for [sequence-name] from SYSIBM.SYSDUMMY1
	 * 
	 * 
	 * @param dbName
	 * @param idName
	 */
	public long getSequenceId(String dbName, String idName) {

		// One inUpdate flag is shared by all keys, so while any refill is pending, a low queue for
		// another key does not request its own.
		if (sequencesPool.get(dbName + "." + idName).size() <= warnNum // 小于一定阈值
																		// 开始更新
				&& inUpdate.compareAndSet(0, 1))// 锁定更新状态
		{
			pool.submit(new UpdateSequenceTask(dbName + "." + idName));
		}

		// The refill runs in the pool, so this poll may still find the queue empty; a block is then
		// fetched on this thread. Only if that fetch fails too does unboxing the null result throw
		// NullPointerException.
		Long id = sequencesPool.get(dbName + "." + idName).poll();
		if (id == null) {
			// This synchronous run also resets inUpdate, even if a refill submitted earlier is
			// still running.
			new InitSequenceTask(dbName + "." + idName).run();
			id = sequencesPool.get(dbName + "." + idName).poll();
		}
		return id;

	}

	public void init(List<String> classList) throws SystemInitialException {
		for (String cls : classList) {

			initDbInfo(cls);
		}
		initSequence();
	}

	private String initDbInfo(String cls) throws SystemInitialException {
		try {
			String db = "";
			Class<?> clz = Class.forName(cls);
			if (clz.isAnnotationPresent(Entity.class)
					&& clz.isAnnotationPresent(Table.class)) {
				Table t = clz.getAnnotation(Table.class);
				if (t.schema() != null || t.catalog() != null) {
					// Schema takes precedence, and catalog is used only when schema is empty.
					// Without both @Entity and @Table, db stays empty and keys start with a dot.
					db = t.schema().isEmpty() ? t.catalog() : t.schema();
				}
			}

			Field[] fs = clz.getDeclaredFields();

			for (Field f : fs) {

				// The regex matches simple names of at least two letters or digits ending in P or
				// K, such as OrderPK; that type's own declared fields are then searched one level
				// deep.
				if (f.getType().getSimpleName().matches("[a-zA-Z0-9]+[PK]")) {
					Field[] infs = f.getType().getDeclaredFields();
					for (Field inf : infs) {
						if (inf.isAnnotationPresent(SequenceDefined.class)) {

							SequenceDefined sd = inf
									.getAnnotation(SequenceDefined.class);

							idMap.put(db, sd.value());

							if (!sequencesPool.containsKey(db + "."
									+ sd.value())) {
								sequencesPool.put(db + "." + sd.value(),
										new ConcurrentLinkedQueue<Long>());
							}
						}
					}
				}

				if (f.isAnnotationPresent(SequenceDefined.class)) {

					SequenceDefined sd = f
							.getAnnotation(SequenceDefined.class);

					idMap.put(db, sd.value());

					if (!sequencesPool
							.containsKey(db + "." + sd.value())) {
						sequencesPool.put(db + "." + sd.value(),
								new ConcurrentLinkedQueue<Long>());
					}
				}

			}
			return db;
		} catch (ClassNotFoundException ex) {
			throw new SystemInitialException("class name", cls,
					SequenceHolder.class.getName() + "#getSequence",
					ErrorLevel.NORMAL, ErrorNoticeType.LOG, "无法找到对应的类", ex);
		}
	}

	public long initId(String seqInfo) throws SystemInitialException {

		String db;
		try {
			// The db part is everything before the first dot, so S1.SEQ_ID gives S1, while the
			// whole key names the sequence in the query.
			db = seqInfo.split("[.]")[0];

			if (!mdd.isExisted(db)) {
				// throw exception that database does not exist.
				throw new SystemInitialException("db name", db,
						SequenceHolder.class.getName() + "#getSequence",
						ErrorLevel.NORMAL, ErrorNoticeType.LOG,
						"该数据库不存在数据源");

			}

			JdbcTemplate jt = mdd.getTemplate(db);
			// queryForInt returns an int, which widens to the long result.
			return jt.queryForInt("select nextval for " + seqInfo
					+ " from SYSIBM.SYSDUMMY1");

		} catch (DataSourceNotFoundException ex) {

			throw new SystemInitialException("sequence info", seqInfo,
					SequenceHolder.class.getName() + "#getSequence",
					ErrorLevel.NORMAL, ErrorNoticeType.LOG,
					"该数据库不存在数据源", ex);
		} catch (DataAccessException ex) {

			throw new SystemInitialException("sql",
					"select nextval for " + seqInfo
							+ " from SYSIBM.SYSDUMMY1",
					SequenceHolder.class.getName() + "#getSequence",
					ErrorLevel.NORMAL, ErrorNoticeType.LOG,
					"数据处理出错", ex);
		}
	}

	@Deprecated
	public void initSequence(String cls) throws SystemInitialException {
		String db = "";

		try {
			db = initDbInfo(cls);

			if (db.isEmpty() || db.length() < 1) {
				throw new SystemInitialException("db name", "NONE",
						SequenceHolder.class.getName() + "#getSequence",
						ErrorLevel.NORMAL, ErrorNoticeType.LOG,
						"数据库名称不存在");
			}

			// Fetches a single next value for the sequence that idMap holds for this db; the value
			// is not queued.
			initId(db + "." + idMap.get(db));

		} finally {
			db = null;
		}

	}

	/**
	 * 初始化Sequence表
	 * @throws SystemInitialException
	 */
	public void initSequence() throws SystemInitialException {
		String db = "";

		try {

			ConcurrentLinkedQueue<Long> que = null;

			Iterator<Map.Entry<String, ConcurrentLinkedQueue<Long>>> it = sequencesPool.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, ConcurrentLinkedQueue<Long>> ent = it.next();
				// A failure for one key throws out of the loop, leaving the later keys unfilled.
				long value = initId(ent.getKey());

				que = ent.getValue();
				// Adds ids from value-space+1 to value in ascending order: with space 5 and a next
				// value of 100, the queue gets 96 to 100.
				for (long i = value - space + 1; i <= value; i++) {
					que.add(i);
				}

				sequencesPool.put(ent.getKey(), que);
			}

		} finally {
			db = null;
		}

	}
	
	/**
	 * 使用多线程初始化Sequence表
	 * @throws SystemInitialException
	 */
	public void initSequenceMT() throws SystemInitialException {
		String db = "";

		try {

			for (Map.Entry<String, ConcurrentLinkedQueue<Long>> ent : sequencesPool
					.entrySet()) {

				// Each task fetches a whole block, so a key receives space times space ids: space
				// 5 submits 5 tasks that add 25 ids. The method returns before the tasks finish.
				for (int i = 0; i < space; i++) {
					pool.submit(new InitSequenceTask(ent.getKey()));
				}
			}

		} finally {
			db = null;
		}

	}

	/**
	 * Fetches nothing itself; it resubmits an InitSequenceTask to the same pool, so a refill
	 * passes through two queued tasks.
	 */
	class UpdateSequenceTask implements Runnable {

		String key;

		public UpdateSequenceTask(String key) {
			super();
			this.key = key;
		}

		@Override
		public void run() {
			pool.submit(new InitSequenceTask(key));

		}

	}

	/**
	 * Fetches one next value for its key and appends the block ending at it. It runs from the pool
	 * and also directly inside getSequenceId.
	 */
	class InitSequenceTask implements Runnable {

		String key;

		public InitSequenceTask(String key) {
			super();
			this.key = key;
		}

		@Override
		public void run() {

			long v;
			try {
				v = initId(key);
				for (long i = v - space + 1; i <= v; i++) {
					sequencesPool.get(key).add(i);
				}
				
				inUpdate.set(0);

			} catch (SystemInitialException ex) {
				// Errors are logged and not rethrown because this runs on a pool thread. The flag is
				// cleared so that a later call asks for a refill again.
				LOG.error("获取序列号失败.", ex);
				inUpdate.set(0);
			}

		}

	}

	/**
	 * notify takes a String, so it overloads rather than overrides Object.notify. Because sign is
	 * only ever incremented, one instance submits at most one InitSequenceTask.
	 */
	class UpdateControlCenter {

		volatile int sign = 0;

		public UpdateControlCenter() {
		}
		
		public synchronized void notify(String key) {
			if (sign == 0) {
				pool.execute(new InitSequenceTask(key));
				sign++;
			}

		}
		
		public void done() {
			
		}

	}
}
