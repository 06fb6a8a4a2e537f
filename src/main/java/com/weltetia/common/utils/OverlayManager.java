package com.weltetia.common.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltetia.common.host.HostActivity;

/**
 * A loading overlay over a page: a layer with the loading view that takes the page's touches
 * while it is shown. Shows and hides are counted, so it goes away after the last hide.
 */
public class OverlayManager implements ProgressHelper.Listener {

	/** The overlay's views and the listener of its attach / detach. */
	static class Holder {
		final OverlayManager overlay;
		final ProgressHelper.Listener callback;
		final ViewGroup container;
		android.view.View loadingView;

		Holder(OverlayManager overlay, ViewGroup container) {
			this.overlay = overlay;
			this.callback = overlay;
			this.container = container;
		}
	}

	private final HostActivity host;
	private final ViewGroup parent;
	private Holder holder;
	private int shown;
	private ProgressHelper.Listener hideListener;

	/** parent: where the overlay goes; null for the host's content view. */
	public OverlayManager(ViewGroup parent, HostActivity host) {
		this.parent = parent;
		this.host = host;
	}

	/** The page under the overlay gets no touches. */
	public boolean isTouchEnabled() {
		return false;
	}

	private ViewGroup parent() {
		if (parent != null) {
			return parent;
		}
		Activity activity = host.getActivity();
		return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
	}

	/** Shows the overlay (again, when it is up already, a fresh loading view). */
	public synchronized void showOverlay() {
		shown++;
		if (holder == null) {
			ViewGroup target = parent();
			if (target == null) {
				return;
			}
			holder = new Holder(this, new FrameLayout(host.getContext()));
			holder.container.setOnTouchListener(new TouchBlockListener(holder));
			host.post(new SwapViewTask(holder));
			host.post(new AttachViewTask(holder, holder.container, target));
		} else {
			host.post(new SwapViewTask(holder));
		}
	}

	/** Undoes one showOverlay; the listener (may be null) hears when the overlay is gone. */
	public synchronized void hideOverlay(ProgressHelper.Listener listener) {
		if (shown > 0) {
			shown--;
		}
		if (shown == 0 && holder != null) {
			hideListener = listener;
			host.post(new DetachViewTask(holder, holder.container, (ViewGroup) parent()));
			holder = null;
		}
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
		ProgressHelper.Listener listener;
		synchronized (this) {
			listener = hideListener;
			hideListener = null;
		}
		if (listener != null) {
			listener.onDetached();
		}
	}
}
