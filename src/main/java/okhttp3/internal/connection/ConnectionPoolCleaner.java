/*
 * Runnable loop that repeatedly cleans the connection pool, sleeping on the pool's monitor for the
 * delay cleanup returns; -1 ends the loop, zero means clean again at once.
 */
package okhttp3.internal.connection;

import okhttp3.internal.connection.RealConnectionPool;

public final class ConnectionPoolCleaner implements Runnable {
	public final RealConnectionPool pool;

	public ConnectionPoolCleaner(RealConnectionPool connectionPool) {
		this.pool = connectionPool;
	}

	/**
	 * Computes the next eviction delay and synchronously waits for the next eviction.
	 */
	@Override
	public final void run() {

		while (true) {
			long waitNanos = pool.cleanup(System.nanoTime());
			if (waitNanos == -1) {
				return;
			}
			if (waitNanos > 0) {
				// Object.wait takes milliseconds plus leftover nanoseconds: 2,500,000 ns becomes 2
				// ms and 500,000 ns.
				long waitMillis = waitNanos / 1000000L;
				waitNanos -= (waitMillis * 1000000L);
				synchronized (pool) {
					try {
						// Waiting requires holding the pool's lock; an interrupt just restarts the
						// loop.
						pool.wait(waitMillis, (int) waitNanos);
					} catch (InterruptedException ignored) {
					}
				}
			}
		}
	}
}
