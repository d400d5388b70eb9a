package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

import app.reflect.OpenReaderTask;
import app.reflect.ReaderManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens network readers: each opening runs on a worker thread through the reader manager.
 */
public class NetworkReaderController {
    private final NetworkParameters networkParameters;
    private final ReaderManager readerManager;
    /**
     * A single worker thread: openings queue up and run one at a time, in the order they were
     * asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public NetworkReaderController(NetworkParameters networkParameters, ReaderManager readerManager) {
        this.networkParameters = networkParameters;
        this.readerManager = readerManager;
    }

    public NetworkParameters networkConfiguration() {
        return networkParameters;
    }

    /** Runs the network reader's session on this thread; false when it could not be run. */
    public boolean openNetworkReaderSynchronous(Uri uri) {
        try {
            readerManager.openNetworkReaderSynchronous(uri);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void openNetworkReader(Uri uri) {

        // The task is built on the calling thread but invoked on the worker, so this method
        // returns at once.
        final OpenReaderTask task = new OpenReaderTask(readerManager, uri);
        executor.execute(task::invoke);
    }
}
