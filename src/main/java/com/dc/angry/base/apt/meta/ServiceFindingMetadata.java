package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.func.Func1;

/**
 * One injection: the service found at (path, type, extra) is handed to the action that the finder
 * makes for the service being set up.
 */
public class ServiceFindingMetadata {
    public final String path;
    public final Class<?> type;
    public final String extra;
    public final Func1<Action1<Object>, Object> finder;

    private ServiceFindingMetadata(String path, Class<?> type, String extra, Func1<Action1<Object>, Object> finder) {
        this.path = path;
        this.type = type;
        this.extra = extra;
        this.finder = finder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> ServiceFindingMetadata create(String path, Class<T> type, String extra, Func1<Action1<T>, Object> finder) {
        return new ServiceFindingMetadata(path, type, extra, (Func1) finder);
    }
}
