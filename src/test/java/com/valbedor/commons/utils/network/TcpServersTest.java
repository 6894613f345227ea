/*
 * Runs the two TCP servers on a free local port with an echo handler. It checks that they answer
 * one client after another, answer a second client while the first is still silent, and, for
 * TcpServer, that shutdown ends the loop and closes the port. Each server runs on a daemon thread
 * so a hung server cannot keep the JVM alive.
 */
package com.valbedor.commons.utils.network;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class TcpServersTest {

    /** Reads one line from its socket and answers it. */
    static class EchoHandler extends SDXNetworkHandler {
        private Socket socket;

        @Override
        public void init(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                // Reads one line, writes it back prefixed with "echo ", then closes; an
                // IOException is rethrown as IllegalStateException.
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
                socket.getOutputStream().write(("echo " + line + "\n").getBytes("UTF-8"));
                socket.close();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private ThreadPoolTaskExecutor pool = new ThreadPoolTaskExecutor();
    private int port;

    @Before
    public void setUp() throws IOException {
        // Two core threads let one handler block on a silent client while another answers, which
        // answersOverlappingClients needs.
        pool.setCorePoolSize(2);
        pool.initialize();
        // Port 0 lets the system pick a free port, released again before the server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        pool.shutdown();
    }

    private String ask(String text) throws Exception {
        // Refused connections are retried every 20 ms for up to 5 seconds, since the server thread
        // may not be listening yet; the read timeout stops a silent server from hanging the test.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                s.setSoTimeout(5000);
                s.getOutputStream().write((text + "\n").getBytes("UTF-8"));
                return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
            } catch (ConnectException ex) {
                if (System.currentTimeMillis() > deadline) {
                    throw ex;
                }
                Thread.sleep(20);
            }
        }
    }

    private Thread startDaemon(Runnable server) {
        Thread thread = new Thread(server);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** A second client is answered while the first one's handler still waits for its line. */
    private void answersOverlappingClients() throws Exception {
        // The first client connects but sends nothing, so its handler waits; ask must still be
        // answered, and then the first client's line is answered too.
        try (Socket first = new Socket("127.0.0.1", port)) {
            first.setSoTimeout(5000);
            assertEquals("echo two", ask("two"));
            first.getOutputStream().write("one\n".getBytes("UTF-8"));
            assertEquals("echo one", new BufferedReader(new InputStreamReader(first.getInputStream(), "UTF-8")).readLine());
        }
    }

    @Test
    public void sdxServerAnswersClientsInTurn() throws Exception {
        // The test never stops this server; the daemon thread lets the JVM exit anyway.
        final SDXTCPServer server = new SDXTCPServer(pool, new EchoHandler(), port);
        startDaemon(new Runnable() {
            @Override
            public void run() {
                server.startup();
            }
        });
        assertEquals("echo one", ask("one"));
        assertEquals("echo two", ask("two"));
        answersOverlappingClients();
    }

    @Test
    public void nioServerAnswersClientsInTurnUntilShutdown() throws Exception {
        TcpServer server = new TcpServer(pool, new EchoHandler(), port);
        Thread thread = startDaemon(server);
        assertEquals("echo one", ask("one"));
        assertEquals("echo two", ask("two"));
        answersOverlappingClients();
        // After shutdown the loop thread must end within 5 seconds and connecting must be refused;
        // a connection that still succeeds is retried for 5 seconds before the test fails.
        server.shutdown();
        thread.join(5000);
        assertFalse("server loop still running", thread.isAlive());
        long deadline = System.currentTimeMillis() + 5000;
        try {
            while (System.currentTimeMillis() < deadline) {
                new Socket("127.0.0.1", port).close();
                Thread.sleep(20);
            }
            fail("port still open");
        } catch (ConnectException expected) {
        }
    }
}
