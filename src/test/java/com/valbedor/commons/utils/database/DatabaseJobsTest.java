/*
 * Integration tests for the database layer against a fresh in-memory HSQLDB per test, in DB2
 * syntax mode, with a PAYDB schema, a sequence and a two-row table. SimpleDaoRepository reads
 * through MultiDSDao, whose data-source map holds the database under PAYDB. SequenceHolder hands
 * out ids and refills on the shared thread pool. DatabaseStartup loads entities into a
 * CacheExecutor through a Spring context. Several tests remove or re-add the PAYDB data source to
 * drive failure paths.
 */
package com.valbedor.commons.utils.database;

import static org.junit.Assert.*;

import com.valbedor.commons.cache.core.CacheExecutor;
import com.valbedor.commons.model.exception.tech.DaoExecutionException;
import com.valbedor.commons.model.exception.tech.SystemInitialException;
import com.valbedor.commons.utils.database.startup.DatabaseStartup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.sql.DataSource;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class DatabaseJobsTest {

    /**
     * Entity whose column A sits in an embedded RowPK, where it is also tied to sequence SEQ_ID.
     */
    @Entity
    @Table(name = "T", schema = "PAYDB")
    public static class Row {
        @EmbeddedId
        RowPK pk;
        @Column(name = "B")
        String b;
    }

    public static class RowPK {
        @Column(name = "A")
        @SequenceDefined("SEQ_ID")
        Integer a;
    }

    @Entity
    @Table(name = "T")
    public static class NoSchema {
        @Column(name = "B")
        String b;
    }

    /**
     * Schema OTHER has no registered data source, so reading it must fail.
     */
    @Entity
    @Table(name = "T", schema = "OTHER")
    public static class OtherSchema {
        @Column(name = "B")
        String b;
    }

    /**
     * Static, so each test gets a new database name (db0, db1, ...); HSQLDB memory databases live
     * as long as the JVM, and a reused name would still hold the previous test's tables.
     */
    private static int databases;
    private MultiDSDao mdsd = new MultiDSDao();
    private SimpleDaoRepository repo = new SimpleDaoRepository(mdsd, new ComplexFieldMapping());
    private ThreadPoolTaskExecutor pool = new ThreadPoolTaskExecutor();

    @Before
    public void setUp() {
        DriverManagerDataSource ds = new DriverManagerDataSource(
                "jdbc:hsqldb:mem:db" + databases++ + ";sql.syntax_db2=true", "SA", "");
        // Sequence start 5 and step 5 match the holder block size 5 used below, and the tests
        // expect ids 1, 2, 3 and so on with no gaps.
        new JdbcTemplate(ds).batchUpdate(
                "alter catalog PUBLIC rename to PAYDB",
                "create schema PAYDB",
                "create schema SYSIBM",
                "create table SYSIBM.SYSDUMMY1(IBMREQD char(1))",
                "insert into SYSIBM.SYSDUMMY1 values('Y')",
                "create sequence PAYDB.SEQ_ID start with 5 increment by 5",
                "create table PAYDB.T(A integer, B varchar(10))",
                "insert into PAYDB.T values(1, 'x')",
                "insert into PAYDB.T values(2, 'y')");
        // Registered under the schema name that Row's table declares.
        mdsd.getDsmap().put("PAYDB", ds);
        // Must run before SequenceHolder or a test submits tasks to the pool.
        pool.initialize();
    }

    @After
    public void tearDown() {
        pool.shutdown();
    }

    @Test
    public void findAllAndCount() throws Exception {
        // The test relies on rows coming back in insert order, so the first map holds B = "x".
        assertEquals(2, repo.count(Row.class));
        List<Map<String, Object>> rows = repo.findAll(Row.class);
        assertEquals(2, rows.size());
        assertEquals("x", rows.get(0).get("B"));
    }

    @Test
    public void findByFieldBindsTheValues() throws Exception {
        // A = 2 together with B = "y" matches only the second row.
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("A", 2);
        param.put("B", "y");
        List<Row> rows = repo.findByField(Row.class, param);
        assertEquals(1, rows.size());
        assertEquals(Integer.valueOf(2), rows.get(0).pk.a);
        assertEquals("y", rows.get(0).b);
        // C is not a column of Row, so the call must throw IllegalArgumentException; an empty map
        // applies no filter and returns both rows.
        param.put("C", "z");
        try {
            repo.findByField(Row.class, param);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(2, repo.findByField(Row.class, new HashMap<String, Object>()).size());
    }

    @Test
    public void findAllEntityFillsTheKey() throws Exception {
        List<Row> rows = repo.findAllEntity(Row.class);
        assertEquals(2, rows.size());
        assertEquals(Integer.valueOf(1), rows.get(0).pk.a);
        assertEquals("x", rows.get(0).b);
    }

    @Test
    public void unusableEntitiesFail() {
        // String is not an entity, NoSchema has no schema, and OtherSchema's schema has no data
        // source; each must raise DaoExecutionException.
        for (Class<?> cls : Arrays.<Class<?>>asList(String.class, NoSchema.class, OtherSchema.class)) {
            try {
                repo.findAll(cls);
                fail(cls.getName());
            } catch (DaoExecutionException expected) {
            }
        }
    }

    @Test
    public void sequenceIdsComeInOrderAcrossRefills() throws Exception {
        SequenceHolder holder = new SequenceHolder(5, mdsd, pool, 2);
        holder.init(Collections.singletonList(Row.class.getName()));
        List<Long> ids = new ArrayList<Long>();
        List<Long> expected = new ArrayList<Long>();
        // For i from 0 to 4 the loop waits for 0 completed tasks, from 5 to 9 for 2, and from 10
        // to 14 for 4, so ids 1 to 15 come out in order.
        for (int i = 0; i < 15; i++) {
            // Each block of five triggers one refill: two tasks on the pool.
            awaitPoolTasks(2 * (i / 5));
            ids.add(holder.getSequenceId("PAYDB", "SEQ_ID"));
            expected.add(i + 1L);
        }
        assertEquals(expected, ids);
    }

    /**
     * Polls the completed-task count every 10 ms and stops waiting after 5 seconds, leaving the
     * next assertion to report a stall.
     */
    private void awaitPoolTasks(long count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (pool.getThreadPoolExecutor().getCompletedTaskCount() < count
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    @Test
    public void sequenceIdsDoNotRunOutWhileTheRefillWaits() throws Exception {
        // With the pool's single default core thread held by this latch, no refill can run, yet
        // ids 1 to 6 must still come out in order.
        final CountDownLatch busy = new CountDownLatch(1);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    busy.await();
                } catch (InterruptedException ex) {
                }
            }
        });
        SequenceHolder holder = new SequenceHolder(5, mdsd, pool, 2);
        holder.init(Collections.singletonList(Row.class.getName()));
        for (long id = 1; id <= 6; id++) {
            assertEquals(id, holder.getSequenceId("PAYDB", "SEQ_ID"));
        }
        busy.countDown();
    }

    @Test
    public void sequenceRefillIsAskedForAgainAfterAFailedOne() throws Exception {
        // Init loads while the source is present; id 2 then asks for a refill that fails, id 3
        // must ask again, and ids 4 to 6 come without the source.
        SequenceHolder holder = new SequenceHolder(5, mdsd, pool, 4);
        holder.init(Collections.singletonList(Row.class.getName()));
        DataSource ds = mdsd.getDsmap().remove("PAYDB");
        assertEquals(1L, holder.getSequenceId("PAYDB", "SEQ_ID"));
        // The refill asked for here fails: the data source is missing.
        assertEquals(2L, holder.getSequenceId("PAYDB", "SEQ_ID"));
        // Waits for the failed refill before restoring the data source.
        awaitPoolTasks(2);
        mdsd.getDsmap().put("PAYDB", ds);
        assertEquals(3L, holder.getSequenceId("PAYDB", "SEQ_ID"));
        awaitPoolTasks(4);
        mdsd.getDsmap().remove("PAYDB");
        for (long id = 4; id <= 6; id++) {
            assertEquals(id, holder.getSequenceId("PAYDB", "SEQ_ID"));
        }
    }

    @Test
    public void sequenceInitFailures() {
        // With no data sources, both the unknown class name and Row must fail init with
        // SystemInitialException.
        mdsd.getDsmap().clear();
        for (String cls : Arrays.asList("no.such.Entity", Row.class.getName())) {
            try {
                new SequenceHolder(5, mdsd, pool, 2).init(Collections.singletonList(cls));
                fail(cls);
            } catch (SystemInitialException expected) {
            }
        }
    }

    @Test
    public void databaseStartupLoadsTheCache() throws Exception {
        GenericApplicationContext ctx = new GenericApplicationContext();
        CacheExecutor ce = new CacheExecutor();
        ctx.getBeanFactory().registerSingleton("repository", repo);
        ctx.getBeanFactory().registerSingleton("cache", ce);
        ctx.refresh();
        DatabaseStartup startup = new DatabaseStartup(ctx);
        // OtherSchema is listed but excluded, so its failing read is skipped and only Row's two
        // rows reach the cache, with "y" second.
        startup.setClassList(Arrays.asList(Row.class.getName(), OtherSchema.class.getName()));
        startup.setExcludeList(Collections.singletonList(OtherSchema.class.getName()));
        startup.run();
        List<Row> cached = ce.getAllCacheObjects(Row.class);
        assertEquals(2, cached.size());
        assertEquals("y", cached.get(1).b);
        try {
            startup.initialDatabaseToCache(Collections.singletonList("no.such.Entity"),
                    Collections.<String>emptyList());
            fail();
        } catch (SystemInitialException expected) {
        }
        try {
            // A startup built without a context fails with error key "application context".
            new DatabaseStartup().initialDatabaseToCache(Collections.singletonList(Row.class.getName()),
                    Collections.<String>emptyList());
            fail();
        } catch (SystemInitialException ex) {
            assertEquals("application context", ex.getErrorKey());
        }
    }
}
