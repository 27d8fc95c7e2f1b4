// Stand-in for the e-book renderer: told when narration (media overlay) of a page starts and ends.
// The stand-in plays no narration, so it never calls this listener.
package com.syrevan.epub;

public interface MediaOverlayListener {
	void onParallelStarted(Parallel parallel);

	void onParallelEnded(Parallel parallel);

	void onParallelsEnded();
}
