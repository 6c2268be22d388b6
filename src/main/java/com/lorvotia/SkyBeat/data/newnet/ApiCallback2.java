package com.lorvotia.SkyBeat.data.newnet;

/** The same callback as {@link ApiCallback}, under the name most screens use. */
public abstract class ApiCallback2<T> extends ApiCallback<T> {
}
