package com.zaltetor.huibrain2

import stubs.StubServer

/**
 * One set of stand-in servers for the whole test run, started on a free port of this machine;
 * the app's shared OkHttp client is pointed at it through `huibrain2.stub.url`.
 */
object TestStubs {
    /** The folder the web-search stand-in searches (stubs.pages.dir): a fresh one unless set. */
    val pagesDir: java.io.File = java.io.File(System.getProperty("stubs.pages.dir")
        ?: java.nio.file.Files.createTempDirectory("stub-pages").toString().also { System.setProperty("stubs.pages.dir", it) })

    val server: StubServer by lazy {
        pagesDir.mkdirs()
        StubServer.start(0).also { System.setProperty("huibrain2.stub.url", "http://127.0.0.1:${it.port()}") }
    }

    fun start(): StubServer = server
}
