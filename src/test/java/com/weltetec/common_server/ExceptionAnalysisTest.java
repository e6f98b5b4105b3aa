/*
 * Runs an ExceptionAnalysis report against a local StandInServer. Each test gets a fresh server on
 * a new temporary directory, and the "beautycam.server" property points at the address its
 * start(0) returns. After each test the server stops and the property gets its earlier value back.
 * The test sends a report, waits until the server has recorded a post, and checks its path,
 * multipart type and JSON fields.
 */
package com.weltetec.common_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** J39 bug report: sendException2Server posts a ReportBugRequest to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionAnalysisTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(Files.createTempDirectory("standin").toFile());
        // The property is set before any report is sent, so the sender reads this server's
        // address.
        System.setProperty("beautycam.server", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("beautycam.server", runServer);
    }

    @Test
    public void reportReachesServer() throws Exception {
        ExceptionAnalysis.sendException2Server("boom", "at a.B.c(B.java:1)", "2.24.1");
        // Polls for up to 100 × 50 ms, about 5 s, and stops early once the first post is recorded;
        // if none arrives, the size check fails.
        for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one post: a retry or a duplicate send would fail here.
        assertEquals(1, server.received.size());
        StandInServer.Post post = server.received.get(0);
        assertEquals(StandInServer.BUG_REPORT, post.path);
        assertTrue(post.contentType.startsWith("multipart/form-data"));
        assertTrue(post.body.contains("name=\"data\""));
        assertTrue(post.body.contains("\"appName\":\"BEAUTYCAM_EXCEPTION\""));
        // Message and stack on separate lines (a JSON-escaped line break).
        assertTrue(post.body.contains("\"stackTrace\":\"boom\\nat a.B.c(B.java:1)\""));
        assertTrue(post.body.contains("whatsapp_version"));
    }
}
