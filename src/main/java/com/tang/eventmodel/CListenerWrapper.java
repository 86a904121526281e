/*
 * Holds a concurrent set of listeners and delivers events to them by reflection. Each event is the
 * name of a method, which is looked up on each listener's class with the given parameter types and
 * then invoked. Subclasses register listeners through registerListener and fire events through the
 * traverseListeners overloads. These take no argument, one argument typed by its runtime class,
 * one argument with an explicit class, or two arguments with explicit classes. Failures to find or
 * run a listener's method are caught and logged per listener, and the loop goes on to the
 * remaining listeners.
 */
package com.tang.eventmodel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.tang.Logging;

@SuppressWarnings("hiding")
public abstract class CListenerWrapper<IListerner>
{
	private static final String TAG = "CListenerWrapper";
	
	/**
	 * Maps each listener to itself, so it works as a set: registering the same listener twice
	 * keeps one entry. Because the map is concurrent, listeners can be added or removed while a
	 * traversal iterates without a ConcurrentModificationException. Iteration order is not
	 * defined, so listeners are called in no fixed order.
	 */
	protected ConcurrentHashMap<IListerner, IListerner> m_clListenerMap = 
			new ConcurrentHashMap<IListerner, IListerner>();

	/**
	 * True once at least one listener is registered; the headset model uses it to skip a whole
	 * event when no one is listening.
	 */
	public boolean hasListener()
	{
		return m_clListenerMap.size() == 0 ? false :  true;
	}
	
	/**
	 * A null listener is skipped, since the concurrent map rejects null keys.
	 */
	public void registerListener(IListerner listener)
	{
		if (listener != null)
		{
			m_clListenerMap.put(listener, listener);
		}
	}
	
	public void unRegisterListener(IListerner listener)
	{
		if (listener != null)
		{
			if (m_clListenerMap.containsKey(listener))
			{
				m_clListenerMap.remove(listener);
			}
		}
	}
	
	public void unRegisterAllListener()
	{
		m_clListenerMap.clear();
	}
	
	/**
	 * getDeclaredMethod searches only the listener's own class, so a callback inherited from a
	 * superclass is not found and ends in the NoSuchMethodException log. The name and the empty
	 * parameter list must match exactly.
	 */
	public void traverseListeners(String methodName)
	{
		for (Map.Entry<IListerner, IListerner> entry : m_clListenerMap.entrySet())
		{
			IListerner listener = entry.getValue();
			if (listener != null)
			{
				try
				{
					Method callBack = 
							listener.getClass().getDeclaredMethod(methodName);
					// The listener may be a class that is not public (an anonymous one, say).
					callBack.setAccessible(true);
					if (callBack!= null)
					{
						callBack.invoke(listener);
					}
				}
				catch (NoSuchMethodException nsme)
				{
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + methodName + " NoSuchMethodException = " + nsme.getMessage());
				}
				catch (IllegalAccessException ilae)
				{
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + methodName + " IllegalAccessException = " + ilae.getMessage());
				}
				catch (InvocationTargetException targetException)
				{
					// An exception thrown inside the listener arrives wrapped; the message of the
					// wrapped exception is logged and the loop moves on to the next listener.
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + methodName + " targetException = " + targetException.getTargetException().getMessage());
				}
				catch (Exception exception)
				{
					Logging.e(TAG, "traverseListeners(NoParam) exception : MethodName = " + methodName + " Exception = " + exception.getMessage());
				}
			}
		}
	}
	
	/**
	 * The parameter type is taken from the argument's runtime class, so passing an Integer finds
	 * onX(Integer) but not onX(int) or onX(Object); the overload with an explicit class covers
	 * those cases. A null argument has no class, so it is logged once per listener and no listener
	 * is called.
	 */
	public void traverseListeners(String methodName, Object param)
	{
		for (Map.Entry<IListerner, IListerner> entry : m_clListenerMap.entrySet())
		{
			IListerner listener = entry.getValue();
			if (listener != null)
			{
				try
				{
					if (param != null)
					{
						Method callBack = 
								listener.getClass().getDeclaredMethod(methodName, param.getClass());
						// The listener may be a class that is not public (an anonymous one, say).
						callBack.setAccessible(true);
					
						if (callBack!= null)
						{
							callBack.invoke(listener, param);
						}
					}
					else
					{
						Logging.e(TAG, "traverseListeners(Object) Error : MethodName = " + methodName + " Param is null");
					}
				}
				catch (NoSuchMethodException nsme)
				{
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + methodName + " NoSuchMethodException = " + nsme.getMessage());
				}
				catch (IllegalAccessException ilae)
				{
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + methodName + "" +
							" IllegalAccessException = " + ilae.getMessage());
				}
				catch (InvocationTargetException targetException)
				{
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + methodName + " targetException = " + targetException.getTargetException().getMessage());
				}
				catch (Exception exception)
				{
					Logging.e(TAG, "traverseListeners(Object) exception : MethodName = " + methodName + " ParamClass = " + param.getClass().getName() + " Exception = " + exception.getMessage());
				}
			}
		}
	}
	
	/**
	 * The lookup uses paramClass instead of the runtime class. For example, passing 5 with
	 * int.class finds onX(int), and invoke unboxes the Integer back to 5 for the call.
	 */
	public <ParamType>void traverseListeners(String methodName, ParamType param, 
			Class<ParamType> paramClass)
	{
		for (Map.Entry<IListerner, IListerner> entry : m_clListenerMap.entrySet())
		{
			 IListerner listener = entry.getValue();
			if (listener != null)
			{
				try
				{
					Method callBack = 
							listener.getClass().getDeclaredMethod(methodName, paramClass);
					// The listener may be a class that is not public (an anonymous one, say).
					callBack.setAccessible(true);
					
					if (callBack!= null)
					{
						callBack.invoke(listener, param);
					}
				}
				catch (NoSuchMethodException nsme)
				{
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + methodName + " NoSuchMethodException = " + nsme.getMessage());
				}
				catch (IllegalAccessException ilae)
				{
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + methodName + " IllegalAccessException = " + ilae.getMessage());
				}
				catch (InvocationTargetException targetException)
				{
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + methodName + " targetException = " + targetException.getTargetException().getMessage());
				}
				catch (Exception exception)
				{
					// The listener itself is logged here, so a failing entry can be identified
					// among several.
					Logging.e(TAG, "traverseListeners(ParamType) exception : MethodName = " + methodName + " ParamClass = " + paramClass.getName() + " class = " + listener + " Exception = " + exception.getMessage());
				}
			}
		}
	}
	
	/**
	 * Both classes must match the declared parameters in order. For example, (String.class,
	 * Integer.class) finds onX(String, Integer) but not onX(Integer, String).
	 */
	public <Param1Type, Param2Type> void traverseListeners(String methodName, 
			Param1Type param1, Class<Param1Type> param1Class,
			Param2Type param2, Class<Param2Type> param2Class)
	{
		for (Map.Entry<IListerner, IListerner> entry : m_clListenerMap.entrySet())
		{
			IListerner listener = entry.getValue();
			if (listener != null)
			{
				try
				{
					Method callBack = 
							listener.getClass().getDeclaredMethod(methodName, param1Class, param2Class);
					// The listener may be a class that is not public (an anonymous one, say).
					callBack.setAccessible(true);
					
					if (callBack!= null)
					{
						callBack.invoke(listener, param1, param2);
					}
				}
				catch (NoSuchMethodException nsme)
				{
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + methodName + " NoSuchMethodException = " + nsme.getMessage());
				}
				catch (IllegalAccessException ilae)
				{
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + methodName + " IllegalAccessException = " + ilae.getMessage());
				}
				catch (InvocationTargetException targetException)
				{
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + methodName + " targetException = " + targetException.getTargetException().getMessage());
				}
				catch (Exception exception)
				{
					Logging.e(TAG, "traverseListeners(Param1Type, Param2Type) exception : MethodName = " + methodName + " Exception = " + exception.getMessage());
				}
			}
		}
	}		
}
