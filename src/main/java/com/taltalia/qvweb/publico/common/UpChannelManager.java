/*
 * Keeps one shared instance whose sequence counter and Gson are used by every call. send calls
 * request, which serializes the body, picks the API by body type and checks the header result,
 * then passes on either the answer or an integer code taken from the error message. Error codes
 * travel as exception messages, so request and code must agree on that format.
 */
package com.taltalia.qvweb.publico.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * Sends cloud requests to the account server: an Envelope as XML through UserApi, a
 * QvRequestBody as JSON through UserJsonApi, with the current session and a new sequence number.
 * The answer is read into the task's class; a header result of 0 (or the redirect 100101000)
 * goes to the task's handler on the main thread, any other result or failure to its listener.
 */
public class UpChannelManager {
    private static final int RESULT_REDIRECT = 100101000;
    private static final UpChannelManager instance = new UpChannelManager();
    /**
     * Incremented once for each request that gets built, so across threads each one gets a number
     * one higher than the last, starting at 1.
     */
    private final AtomicInteger seq = new AtomicInteger();
    private final Gson gson = new Gson();

    public static UpChannelManager getInstance() {
        return instance;
    }

    public static class Task<R> {
        final Object request;
        final Class<R> cls;
        final LoadListener<?> listener;
        final LoadListener<R> handler;
        /**
         * Defaults to true, so a task fails with -10005 when no session is set unless
         * setNeedLogin(false) is called.
         */
        boolean needLogin = true;
        boolean needUseCurrentGroup;

        public Task(Object request, Class<R> cls, LoadListener<?> listener, LoadListener<R> handler) {
            this.request = request;
            this.cls = cls;
            this.listener = listener;
            this.handler = handler;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public void setNeedUseCurrentGroup(boolean needUseCurrentGroup) {
            this.needUseCurrentGroup = needUseCurrentGroup;
        }
    }

    /**
     * Emits the answer of a successful request (header result 0 or the redirect); any other
     * result or failure ends the stream with its code as the message.
     */
    public <R> Observable<R> request(Object request, Class<R> cls, boolean needLogin) {
        // Checked before any serialization, so a missing session uses no sequence number and makes
        // no call.
        if (needLogin && TextUtils.isEmpty(SDKVariates.SESSION_ID)) {
            return Observable.error(new Exception("-10005"));
        }
        // A QvRequestBody goes as JSON through UserJsonApi; anything else is cast to Envelope and
        // sent as XML, so a non-Envelope object fails the cast and ends with -1.
        boolean json = request instanceof QvRequestBody;
        Observable<ResponseBody> call;
        try {
            if (json) {
                String text = gson.toJson(UserAuthJsonRequestHelper.getRequestBody(((QvRequestBody) request).getEnvelope(), seq.incrementAndGet()));
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), text);
                call = RetrofitUtil.getUserJsonApi().flatMap(api -> api.request(body));
            } else {
                StringWriter xml = new StringWriter();
                new Persister(new AnnotationStrategy()).write(UserAuthJsonRequestHelper.getRequestBody((Envelope<?>) request, seq.incrementAndGet()), xml);
                RequestBody body = RequestBody.create(MediaType.parse("application/xml;charset=utf-8"), xml.toString());
                call = RetrofitUtil.getUserApi().flatMap(api -> api.request(body));
            }
        } catch (Exception e) {
            return Observable.error(new Exception("-1"));
        }
        return call.map(body -> {
            // XML is read with strict set to false, so elements the class does not declare are
            // skipped.
            R resp = json ? gson.fromJson(body.string(), cls) : new Persister().read(cls, body.string(), false);
            // A response that is not a UserAuthComResp, or that has no header, counts as result 0
            // and passes.
            int result = resp instanceof UserAuthComResp && ((UserAuthComResp) resp).getHeader() != null
                    ? ((UserAuthComResp) resp).getHeader().getResult() : 0;
            // For example, a header result of 1002 throws Exception("1002"), which code turns back
            // into 1002 for the listener.
            if (result != 0 && result != RESULT_REDIRECT) throw new Exception(String.valueOf(result));
            return resp;
        });
    }

    public <R> void send(Task<R> task) {
        // observeOn moves both the handler and the failure path onto the Android main thread.
        request(task.request, task.cls, task.needLogin).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> task.handler.onResult(new QvResult<>(resp)), e -> fail(task, code(e)));
    }

    private static int code(Throwable e) {
        try {
            // An error message that is null or not an integer, as from a network or parse failure,
            // maps to -10000.
            return Integer.parseInt(e.getMessage());
        } catch (Exception ex) {
            return -10000;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fail(Task<?> task, int code) {
        // A null listener drops the failure; the raw cast lets a listener of any type receive a
        // QvResult that carries only the code.
        if (task.listener != null) ((LoadListener) task.listener).onResult(new QvResult(code));
    }
}
