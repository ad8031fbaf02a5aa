/*
 * Keeps a queue of ready ads for one NativeAd, plus a set of loaders that fetch more ads into that
 * queue; the loaders are keyed by their hash code. The constructor prefetches with one loader.
 * poll takes from the head of the shared list and calls fillCache when the list is empty or drops
 * below two. Subclasses supply createLoader, which receives this same cache list so that a loader
 * can add its results to it.
 */
package com.app.wantoutiao.ad;

import android.content.Context;
import android.util.SparseArray;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.LinkedList;

public abstract  class AdCache<T>{
    /**
     * Shared with every loader created here through createLoader's adList argument; poll reads and
     * removes from it while holding lock.
     */
    protected LinkedList<T> cache = new LinkedList<>();
    protected final SparseArray<NativeAdLoader<T>> loaders = new SparseArray<>();
    protected final Object lock=new Object();

    protected Context context;
    protected NativeAd ad;
    public AdCache(Context context,NativeAd ad){
        this.context=context;
        this.ad=ad;
        prefetch();
    }

    protected void prefetch() {
        NativeAdLoader<T> loader = createLoader(0, context,ad, cache);
        loaders.put(loader.key, loader);
        loader.advance();
    }

    /**
     * Retires a loader once its index passes 3. A loader is created at 0 and advanced before each
     * load, so it reaches 4 after four advances, and the next refill removes it instead of loading
     * again. A key with no loader is ignored.
     */
    protected void refillLoader(Integer loaderKey) {
        synchronized (loaders) {
            NativeAdLoader<T> loader = loaders.get(loaderKey);
            if (loader != null) {
                if (loader.getIndex() > 3) {
                    removeLoader(loaderKey);
                } else {
                    loader.advance();
                }
            }
        }
    }
    protected void removeLoader(Integer key) {
        synchronized (loaders) {
            loaders.remove(key);
        }
    }

    /**
     * Returns null when nothing is cached and starts a fill, so a later call may succeed. With two
     * items cached, the first is returned and one remains; since 1 < 2, a fill starts.
     */
    public T poll() {
        synchronized (lock) {
            T first = null;
            if (cache.size() == 0) {
                fillCache();
            } else {
                first = cache.removeFirst();
                if (cache.size() < 2) {
                    fillCache();
                }
            }

            return first;
        }
    }

    public int cachedCount() {
        synchronized (lock) {
            return cache.size();
        }
    }
    /**
     * Reuses the first non-null loader in key order, or creates and registers a fresh one at index
     * 0, then advances it so it loads once more.
     */
    public void fillCache(){
        NativeAdLoader<T> newLoader=null;
        if(loaders.size()>0){
            for(int i=0;i<loaders.size();i++){
                NativeAdLoader<T> l=loaders.valueAt(i);
                if(l!=null){
                    newLoader=l;
                    break;
                }
            }

            if(newLoader==null){
                newLoader=createLoader(0, context,ad, cache);
                loaders.put(newLoader.key,newLoader);
            }
        }else{
            newLoader=createLoader(0, context,ad, cache);
            loaders.put(newLoader.key,newLoader);
        }

        newLoader.advance();
    }

    protected abstract NativeAdLoader<T> createLoader(int index, Context context, NativeAd ad ,LinkedList<T> adList);
}
