package com.tang.eventmodel;

/**
 * Hands a model's events to its listeners: the event name is the listener method's name, with no,
 * one or two parameters.
 */
public abstract class CMainThreadBroadcast {
    protected abstract void onEvent(String event);

    protected abstract void onEvent(String event, Object param);

    protected abstract <ParamType> void onEvent(String event, ParamType param, Class<ParamType> paramClass);

    protected abstract <Param1Type, Param2Type> void onEvent(String event, Param1Type param1, Class<Param1Type> param1Class,
                                                             Param2Type param2, Class<Param2Type> param2Class);
}
