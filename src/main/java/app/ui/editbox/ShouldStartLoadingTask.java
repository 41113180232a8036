package app.ui.editbox;

import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;

/**
 * Runnable that asks Cocos2dxWebViewHelper whether the web view at index may load url, then
 * releases a thread waiting on the latch.
 */
public class ShouldStartLoadingTask implements Runnable {
	public CountDownLatch latch;
	public boolean[] result;
	public final int index;
	public final String url;

	public ShouldStartLoadingTask(CountDownLatch latch, boolean[] result, int index, String url) {
		this.latch = latch;
		this.result = result;
		this.index = index;
		this.url = url;
	}

	@Override
	public void run() {
		result[0] = Cocos2dxWebViewHelper._shouldStartLoading(index, url);
		// Counting down only after result[0] is written lets the thread released by await read the
		// answer.
		latch.countDown();
	}
}
