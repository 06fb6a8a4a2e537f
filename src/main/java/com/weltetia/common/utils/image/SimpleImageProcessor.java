/*
 * Decodes bitmaps, shows each request's current state on screen and schedules background loads
 * through a bounded queue. loadImage first runs an ImageDisplayTask on the UI thread, directly
 * when already on it and posted otherwise. It then queues an ImageLoadTask for states 0 and 2,
 * unless the request carries a one-shot "loaded" flag. LoadQueue keeps the count of started tasks
 * under the limit from MemoryCacheConfig and starts the next pending task whenever one reports it
 * has finished. Pending tasks live in a BoundedLinkedQueue that drops its oldest entry when full
 * and hands out the newest first.
 */
package com.weltetia.common.utils.image;

import android.graphics.Bitmap;
import android.widget.AdapterView;

import com.weltetia.common.MyApplication;
import com.weltetia.common.utils.BitmapDecoder;
import com.weltetia.common.utils.BitmapDecoder.DecodeInput;
import com.weltetia.common.utils.ImageProcessorRegistry.ImageProcessor;
import com.weltetia.common.utils.ImageRequest.ImageRequestInfo;
import com.weltetia.common.utils.cache.MemoryCacheConfig;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageKey;
import com.weltetia.common.utils.imagecache.ImageStateManager.ImageState;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * 图片下载、显示管理
 * 
 */
public class SimpleImageProcessor implements ImageProcessor {
    @Override
    public Bitmap decodeBitmap(DecodeInput input, ImageKey key) {
        return BitmapDecoder.decode(input, key);
    }

    private static final String TAG = "SimpleImageProcessor";

    private LoadQueue loadQueue = new LoadQueue();

    public SimpleImageProcessor() {

    }

    @Override
    public void loadImage(final ImageRequestInfo request, final ImageState state) {

        // With no target and an adapter view that has no children yet, the current thread,
        // whichever it is, sleeps 200 ms before going on; an interrupt just ends the wait early.
        if (request.getTarget() == null) {
            if (request.getImageRequest().getViewHolderFinder().getAdapterView().getChildCount() < 1) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                }
            }
        }
        Thread UIThread = MyApplication.getInstance().getUiThread();
        // When posted, the display task may run after the load below has already been queued.
        if (Thread.currentThread() == UIThread) {
            createTask(request, state).run();  
        } else {
            request.getImageRequest().runOnUiThread(createTask(request, state));
        }

        boolean loaded = false;
        Object object = request.getExtra("loaded");
        if (object != null 
                && object instanceof Boolean) {
            loaded = (Boolean)object;
        }
        // The flag is consumed: it is set back to false so that only this call skips queuing.
        if (loaded) {
            request.putExtra("loaded", false);
        }
        // States 1 and 3 are only displayed and never queued here.
        if ((state.getState() == 0 
                || 2 == state.getState())  
                && !loaded) {
             enqueueLoad(request, state);
        }
    }

    @Override
    public void cancelAll() {
        loadQueue.clear();
    }

    protected void enqueueLoad(final ImageRequestInfo request, final ImageState state) {
        try {
            // Any exception while sizing is ignored and the task is queued with the current
            // capacity.
            updateQueueSize(request.getImageRequest().getViewHolderFinder().getAdapterView());
        } catch (Exception ex) {

        }
        loadQueue.enqueue(new ImageLoadTask(request, state, this, loadQueue));
    }

    protected ImageDisplayTask createTask(final ImageRequestInfo request, final ImageState state) {
        return new ImageDisplayTask(request, state);
    }

    public void updateQueueSize(AdapterView adapterView) {

        if (adapterView != null) {
            int visibles = adapterView.getChildCount();
            // Capacity becomes 1.5 times the visible rows, truncated. For example, 7 children give
            // 10, while 3 give 4, which leaves the current capacity (at least 6) in place because
            // it only grows.
            loadQueue.ensureCapacity((int) (visibles * 1.5));

        }
    }

    public interface TaskFinishListener {
        public void onFinished();
    }

    public static class LoadQueue implements TaskFinishListener {
        private static final int MAX_SIZE = 6;
        /**
         * Number of started tasks not yet finished; only dispatch and onFinished change it, so
         * each started task must call onFinished once to free its slot.
         */
        private int loadCount = 0;
        private BoundedLinkedQueue<ImageLoadTask> pending = new BoundedLinkedQueue<ImageLoadTask>(MAX_SIZE);
        LoadQueue() {

        }
    
        void ensureCapacity(int size) {
            if (size > pending.getCapacity()) {
                pending.setCapacity(size);
            }
        }
        void enqueue(final ImageLoadTask r) {
            pending.add(r);

            // At most one task starts per enqueue; further pending tasks start only as running
            // ones finish.
            if (loadCount < MemoryCacheConfig.getInstance().getMaxLoadCount()) {
                dispatch();
            }
        }
        void dispatch() {
            if (loadCount < MemoryCacheConfig.getInstance().getMaxLoadCount()) {
                // poll takes the newest entry, so the most recently queued request starts first.
                ImageLoadTask next = pending.poll();
                if (next != null) {
                    loadCount++;
                    next.start();
                }
            }
        }

        @Override
        public void onFinished() {
            loadCount--;
            dispatch();
        }

        /**
         * Only pending tasks are dropped; running tasks and loadCount are left as they are.
         */
        public void clear() {
            pending.clear();
        }
    }

    public static class BoundedLinkedQueue<E> {
        private int capacity;

        private LinkedList<E> items;

        BoundedLinkedQueue(int capacity) {
            this.capacity = capacity;
            this.items = new LinkedList<E>();
        }

        public synchronized void add(E handler) {

            E old = find(handler);

            if (old != null) {
                // An equal entry (by equals) that is not last is replaced by the new instance at
                // the end; if it already is last, the older instance stays and the new one is
                // discarded.
                if (old != items.getLast()) {

                    items.remove(old);
                    items.add(handler);

                }
            } else {
                try {

                    // Evicts from the head, the oldest entries: with capacity 6 and six items, one
                    // is dropped before appending. With capacity 0 or less the loop empties the
                    // list, getFirst then throws, and the item is still added, so the queue holds
                    // one entry.
                    while (items.size() >= capacity) {
                        E head = items.getFirst();
                        items.remove(head);

                    }
                } catch (NoSuchElementException e) {

                }

                items.add(handler);
            }
        }

        public synchronized E poll() {
            E ret = null;
            try {
                // Takes from the tail; on an empty list getLast throws and null is returned.
                ret = items.getLast();
                items.remove(ret);

            } catch (NoSuchElementException e) {
                ret = null;
            }
            return ret;
        }

        public synchronized void clear() {
            items.clear();
        }

        private E find(E handler) {
            E ret = null;
            Iterator<E> it = items.iterator();
            while (it.hasNext()) {
                E item = it.next();
                if (item.equals(handler)) {
                    ret = item;
                    break;
                }
            }
            return ret;
        }

        /**
         * Not synchronized and does not trim; a lowered capacity takes effect on the next add of a
         * new entry.
         */
        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public int getCapacity() {
            return capacity;
        }
    }
}
