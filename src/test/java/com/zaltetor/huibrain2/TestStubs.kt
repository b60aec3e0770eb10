package com.zaltetor.huibrain2

import stubs.StubServer

/**
 * One set of stand-in servers for the whole test run, started on a free port of this machine;
 * the app's shared OkHttp client is pointed at it through `huibrain2.stub.url`.
 */
object TestStubs {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("huibrain2.stub.url", "http://127.0.0.1:${it.port()}") }
    }

    fun start(): StubServer = server
}
