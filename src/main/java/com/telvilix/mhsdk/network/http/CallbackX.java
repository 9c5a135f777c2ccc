/*
 * Adapts the generic ICallback into typed success and failure handlers. When onResponse receives a
 * ParseResult, it takes the success or failure path from result.success. It then resolves that
 * path's type argument to a class through GenericRawTypeResolver, checks that result.data is an
 * instance of it, and casts it for onSuccess or onFailure. Types.Ignored as the type argument
 * delivers null instead of data. By default a request has a 30-second timeout and is asynchronous,
 * and errors are silently dropped.
 */
package com.telvilix.mhsdk.network.http;

import com.telvilix.mhsdk.util.GenericRawTypeResolver;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.Types;

import java.lang.reflect.TypeVariable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback模板，用于简化回调中处理业务成功失败的逻辑。
 * 成功/失败数据的类型由类型参数 T_success、T_failure 决定。
 */
@SuppressWarnings({"unused", "UnusedReturnValue", "WeakerAccess", "SameParameterValue"})
public abstract class CallbackX<T_success, T_failure> implements ICallback {
    // These are the two declared type variables in declaration order: index 0 is T_success and
    // index 1 is T_failure. They are resolved later against the runtime subclass.
    private static final TypeVariable[] typeArguments = CallbackX.class.getTypeParameters();

    protected void onSuccess(T_success data) {

    }

    protected void onFailure(int code, T_failure data) {
    }

    @Override
    public long getTimeoutMillis() {
        return 30000;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void onError(Exception e) {

    }

    // Holds the call and response from the latest onResponse; a later response overwrites both.
    private Call call = null;
    private Response response = null;

    @Override
    @SuppressWarnings({"unchecked"})
    public void onResponse(IRequestAPI request, Call call, Response response, IRequestAPI.ParseResult result) {
        this.call = call;
        this.response = response;

        try {
            if (result.success) {
                Class sc = getSuccessClass();
                // AssertionError is an Error, not an Exception, so the catch below does not log it
                // and it propagates to whoever called onResponse.
                if (sc == null) throw new AssertionError("internal error: successClass == null");
                if (sc == Types.Ignored.class) {
                    onSuccess(null);
                } else {
                    // Null data skips the type check and reaches onSuccess as null.
                    if (result.data != null && !sc.isAssignableFrom(result.data.getClass())) {
                        throw new AssertionError(String.format("internal error: [%s] != [%s]", result.data.getClass(), sc));
                    }
                    onSuccess((T_success) result.data);
                }
            } else {
                Class fc = getFailureClass();
                if (fc == null) throw new AssertionError("internal error: failureClass == null");
                if (fc == Types.Ignored.class) {
                    onFailure(result.code, null);
                } else {
                    if (result.data != null && !fc.isAssignableFrom(result.data.getClass())) {
                        throw new AssertionError(String.format("internal error: [%s] != [%s]", result.data.getClass(), fc));
                    }
                    onFailure(result.code, (T_failure) result.data);
                }
            }
        } catch (Exception e) {
            MxLog.errorObjects("error:", request, e);
            MxLog.errorThrowable(null, e);
        }
    }

    @SuppressWarnings("unchecked")
    Class getSuccessClass() {
        // Resolves T_success against this instance's concrete class. CommonRequest also uses it to
        // choose the Gson target type.
        return GenericRawTypeResolver.resolveRawType(this, typeArguments[0]);
    }

    @SuppressWarnings("unchecked")
    Class getFailureClass() {
        return GenericRawTypeResolver.resolveRawType(this, typeArguments[1]);
    }

}
