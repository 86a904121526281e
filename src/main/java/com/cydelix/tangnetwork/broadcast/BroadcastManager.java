/*
 * Delivers named callbacks to a set of observers through reflection, on the Android main thread.
 * Observers go into a concurrent map through addSink and removeSink, and one optional priority
 * observer is kept apart in preSink. Each broadcast variant either runs at once, when called on
 * the main thread, or posts to a main-looper Handler. On every delivery preSink is called first,
 * then each map entry. callback resolves a public method by name and parameter type on each
 * observer and invokes it, logging any reflection failure.
 */
package com.cydelix.tangnetwork.broadcast;

import android.os.Handler;
import android.os.Looper;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 观察者模式的一种实现——广播消息者(可根据需要使用)
 * 
 * 本广播模式支持多线程，数据安全
 * 
 * @param <T>
 *            观察者的基类。
 */

public class BroadcastManager<T> implements IBroadcastManager<T>
{


	/**
	 * Log tag for every message this class writes through CLogCatAdapter.
	 */
	public static final String tag = "BroadcastManager";




	/**
	 * Only one priority observer exists at a time. It is not stored in sinkMap, so an object
	 * registered both ways is called twice per broadcast.
	 */
	private T preSink;

	


    /**
     * 观察者的Map列表。
     */
	private ConcurrentHashMap<T, T> sinkMap = new ConcurrentHashMap<T, T>();


    /**
     * 初始化,初始化主线程消息处理器Handler
     * 
     */
    private Handler mHandler = null;
	/**
	 * Created lazily and bound to the main looper, so every runnable posted through it runs on the
	 * main thread whatever thread posted it.
	 */
	public Handler getHandler(){
		if(mHandler == null){
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}
    

	/**
	 * 添加观察者。
	 * 
	 * @param sink
	 *            观察者。
	 */
	@Override
	public void addSink(T sink) {
		// Null sinks are rejected with a log entry. Because the map is keyed by the sink itself,
		// adding the same object twice still leaves one entry and one call per broadcast.
		if (sink != null) {
			sinkMap.put(sink, sink);
		} else {
			CLogCatAdapter.logError(tag, "sink==null");
		}
	}


	/**
	 * 添加优先通知的观察者
	 */
	public void addPreSink(T sink) {
	    // Replaces any earlier priority observer; passing null has the same effect as
	    // removePreSink.
	    preSink = sink;
	}
	/**
	 * 取消优先通知的观察者
	 */
	public void removePreSink() {
		preSink = null;
	}

	/**
	 * 移除观察者。
	 * 
	 * @param sink
	 *            观察者。
	 */
	@Override
	public void removeSink(T sink) {
		// Removing a sink that was never added, or null, only logs an error and changes nothing.
		if (sink != null && sinkMap.containsKey(sink)) {
			sinkMap.remove(sink);
		} else {
			CLogCatAdapter.logError(tag, "sink==null or not in map");
		}
	}


	/**
	 * 立即广播数据给其它观察者对象。
	 * 
	 * @param methodName
	 *            回调函数名。
	 * @param param
	 *            回调函数参数。
	 */
    @Override
    public void broadcast(final String methodName, final Object param) {
    	// A null parameter class makes callback match the method against the runtime class of
    	// param.
    	broadcast(methodName, param, null);
    }
    /**
     * On the main thread the callbacks run synchronously and finish before this returns. From any
     * other thread the work is posted and this returns at once, so the posted code reads preSink
     * and sinkMap as they are when it runs, not when it was posted.
     */
    public void broadcast(final String methodName, final Object param, final Class<?> paramClass) {
		if (isInMainThread()) {
    		//线程内执行回调。
			if(preSink!=null){
				callback(preSink, methodName, param, paramClass);
			}
			// ConcurrentHashMap iteration is weakly consistent, so a callback that adds or removes
			// sinks during the loop does not throw ConcurrentModificationException. The order in
			// which sinks are called is not defined.
			for (Map.Entry<T, T> entry : sinkMap.entrySet()) {
    			callback(entry.getKey(), methodName, param, paramClass);
    		}
		} else {
    		//切换到主线程执行回调。
    		getHandler().post(new Runnable() {
    			@Override
    			public void run() {
					if(preSink!=null){
						callback(preSink, methodName, param, paramClass);
					}
    				for (Map.Entry<T, T> entry : sinkMap.entrySet()) {
    					T sink = entry.getKey();
    					callback(sink, methodName, param, paramClass);
    				}
    			}
    		});
    	}
    }


	
	/**
	 * 延迟广播数据给其它观察者对象。
	 * 
	 * @param delayTime
	 *            延迟时间。
	 * @param methodName
	 *            回调函数名。
	 * @param param
	 *            回调函数参数。
	 */
    public void broadcast(long delayTime, final String methodName, final Object param) {
    	broadcast(delayTime, methodName, param, null);
    }

    /**
     * Always posts, even on the main thread; delayTime is in milliseconds, so a delay of 0 still
     * defers delivery to a later message-loop turn.
     */
    public void broadcast(long delayTime, final String methodName, final Object param,final Class<?> paramClass) {

        //切换到主线程执行回调。
    	getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(preSink!=null){
					callback(preSink, methodName, param, paramClass);
				}
				for (Map.Entry<T, T> entry : sinkMap.entrySet()) {
					T sink = entry.getKey();
					callback(sink, methodName, param, paramClass);
				}
			}
    	}, delayTime);
    }


	/**
	 * 当前线程是否为主线程。
	 * 
	 * @return true:主线程，false:子线程。
	 */
	public boolean isInMainThread() {
		// True only when the calling thread's looper is the main looper; a worker thread without a
		// looper gets null and so false.
		return Looper.myLooper() == Looper.getMainLooper();
	}
    

	/**
	 * 回调某一个观察者。
	 * 
	 * @param methodName
	 *            回调函数名。
	 * @param param
	 *            回调函数参数。
	 */
	private void callback(T sink, String methodName, Object param) {
		callback(sink, methodName, param, null);
	}

	private void callback(T sink, String methodName, Object param,Class<?> paramClass) {
		// A null param is dropped here, even when paramClass is given, so broadcasting null never
		// reaches any sink.
		if (param == null) {
			return;
		}

		try {
			// getMethod matches parameter types exactly and sees only public methods. For example,
			// param Integer with a sink method taking int fails unless int.class is passed as
			// paramClass; invoke then unboxes the Integer.
			if(paramClass==null)
				paramClass = param.getClass();
			Class<?> cb = sink.getClass();
			Method method = cb.getMethod(methodName, paramClass);
			// A sink of a class that is not public (an anonymous or private listener) is called too.
			method.setAccessible(true);
			method.invoke(sink, param);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			CLogCatAdapter.logFatal(tag, "callback,NoSuchMethodException: methodName="+methodName+",param.getClass()="+param.getClass()
					+","+CLogCatAdapter.getStackTraceText(e).toString());
			CLogCatAdapter.logFatal(tag, "sink="+sink.toString());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			CLogCatAdapter.logFatal(tag, "callback,InvocationTargetException: methodName="+methodName+",param.getClass()="+param.getClass()
					+","+CLogCatAdapter.getStackTraceText(e).toString());
			CLogCatAdapter.logFatal(tag, "sink="+sink.toString());
			// The target exception is the one thrown inside the sink's own method, which is
			// usually what explains the failure.
			CLogCatAdapter.logFatal(tag, "  target: message="+e.getTargetException().getMessage()+","+CLogCatAdapter.getStackTraceText(e.getTargetException()));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			CLogCatAdapter.logFatal(tag, "callback,IllegalAccessException: methodName="+methodName+",param.getClass()="+param.getClass()
					+","+CLogCatAdapter.getStackTraceText(e).toString());
			CLogCatAdapter.logFatal(tag, "sink="+sink.toString());
		}
	}
}
