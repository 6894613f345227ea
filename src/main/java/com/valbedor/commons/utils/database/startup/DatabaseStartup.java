/*
 * Loads every row of each listed entity class from the database into the cache at startup, then
 * reads the cache back to check the load. The constructor taking an ApplicationContext looks up
 * the CacheExecutor, and initialDatabaseToCache takes a DaoRepository from the same context for
 * each class. When used as a Runnable, set classList and excludeList before run(), because run()
 * passes exactly those fields. Loading stops at the first failing class, and classes loaded before
 * it stay cached.
 */
package com.valbedor.commons.utils.database.startup;

import com.valbedor.commons.cache.core.CacheExecutor;
import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.exception.tech.DaoExecutionException;
import com.valbedor.commons.model.exception.tech.SystemInitialException;
import com.valbedor.commons.utils.database.DaoRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class DatabaseStartup implements Runnable {

    private static final Logger LOG = Logger.getLogger(DatabaseStartup.class);
    /**
     * Source of the CacheExecutor and DaoRepository beans; with the no-arg constructor it stays
     * null, and each class that resolves then raises SystemInitialException.
     */
    private ApplicationContext ctx;
    private CacheExecutor ce;
    private List<String> classList;
    private List<String> excludeList;

    public DatabaseStartup(ApplicationContext ctx) {
        //初始化应用上下文
        this.ctx = ctx;
        // Only this constructor assigns the cache executor, and it is looked up once rather than
        // for each class.
        ce = ctx.getBean(CacheExecutor.class);
    }

    public DatabaseStartup() {
    }

    public void setClassList(List<String> classList) {
        this.classList = classList;
    }

    public void setExcludeList(List<String> excludeList) {
        this.excludeList = excludeList;
    }

    /**
     * For each class name, resolves the class, fetches all its entities and writes them to the
     * cache; an empty classList does nothing. Any failure is wrapped in SystemInitialException and
     * ends the whole loop.
     */
    public void initialDatabaseToCache(List<String> classList, List<String> excludeList) throws SystemInitialException {
        List< ?> entities = null;

        List< ?> all = null;

        DaoRepository dr = null;
        for (String clazz : classList) {
            // Exclusion is an exact string match on the fully qualified name, so the same class
            // written differently is not skipped.
            if (excludeList.contains(clazz)) {
                continue;
            } else {
                try {
                    Class<?> cls = Class.forName(clazz);
                    if (ctx == null) {
                        throw new SystemInitialException(
                                "application context",
                                "NONE",
                                DatabaseStartup.class.getName() + "#initialDatabaseToCache",
                                ErrorLevel.NORMAL,
                                ErrorNoticeType.LOG,
                                "暂不支持从非spring上下文中获取数据源载体");
                    }
                    dr = ctx.getBean(DaoRepository.class);
                    entities = dr.findAllEntity(cls);
                    LOG.debug("数据库数据数目： " + entities.size());
                    // A false result aborts the startup, with the entity list's string form
                    // recorded as the failing value.
                    if (ce.updateCacheObject(entities, true)) {
                        // 取数据
                        LOG.debug("已插入数据.条数： [" + entities.size() + "]");
                        all = new ArrayList<>();
                        try {
                            // A NullPointerException from the cache is taken to mean that nothing
                            // is cached for the class.
                            all = ce.getAllCacheObjects(cls);
                        } catch (NullPointerException e) {
                            LOG.debug("缓存中未找到相关数据.");
                        }
                        // The read-back check only logs. If the cache is empty while rows were
                        // loaded, an error is logged and the next class still loads; zero rows
                        // with an empty cache passes silently.
                        if ((all == null) || all.size() < 1) {
                            if (entities.size() > 0) {
                                LOG.error("未成功插入数据：[" + cls.getName() + "]: " + entities.size());
                            }
                        } else {
                            for (Object obj : all) {
                                LOG.debug("确认数据： [" + obj.toString() + "]");
                            }
                        }
                        //释放内存
                        dr = null;
                        all = null;
                        entities = null;
                    } else {
                        throw new SystemInitialException(
                                "entities",
                                entities.toString(),
                                DatabaseStartup.class.getName() + "#initialDatabaseToCache",
                                ErrorLevel.NORMAL,
                                ErrorNoticeType.LOG,
                                "缓存更新出错");
                    }
                } catch (ClassNotFoundException ex) {
                    // A name that cannot be resolved is logged as fatal and then wrapped, so it
                    // also reaches run()'s fatal log.
                    LOG.fatal("", ex);
                    throw new SystemInitialException(
                            "className",
                            clazz,
                            DatabaseStartup.class.getName() + "#initialDatabaseToCache",
                            ErrorLevel.NORMAL,
                            ErrorNoticeType.LOG,
                            "未找到相关的类",
                            ex);
                } catch (DaoExecutionException ex) {
                    // DAO failures are wrapped without being logged here; the class name is
                    // recorded as the failing value.
                    throw new SystemInitialException(
                            "className",
                            clazz,
                            DatabaseStartup.class.getName() + "#initialDatabaseToCache",
                            ErrorLevel.NORMAL,
                            ErrorNoticeType.LOG,
                            "无法获取相关类的数据",
                            ex);
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            // A startup failure is logged and not rethrown, so the thread running this ends
            // normally.
            this.initialDatabaseToCache(classList, excludeList);
        } catch (SystemInitialException ex) {
            LOG.fatal("系统启动失败，请检查相关日志.", ex);
        }
    }
}
